/*
 * Deferred lookup of a background image by key. Each getResource call asks the holder for its
 * current FontResolver, so a replaced resolver is picked up on the next call.
 */
package alnodor;

public final class ResourceRef {
   private final ValueHolder<? extends FontResolver> provider;
   private final String key;

   public ResourceRef(ValueHolder<? extends FontResolver> provider, String key) {
      this.provider = provider;
      this.key = key;
   }

   public BackgroundImage getResource() {
      return this.provider.getValue().getBackground(this.key);
   }
}
