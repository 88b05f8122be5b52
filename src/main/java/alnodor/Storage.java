package alnodor;

/**
 * The contents of a project file: its pages, image cards and sounds are the elements of the
 * file's manifest, read when first needed and read again after a release.
 */
public final class Storage extends SceneBase {
   private final StringResolver store;
   private boolean loaded = false;

   public Storage(AppContext2 context, StringResolver store) {
      super(context, store, Project.manifestName());
      this.store = store;
   }

   public boolean needsReload() {
      return !loaded;
   }

   public void reload() {
      bindName(Project.manifestName());
      loaded = true;
   }

   /** Marks the elements as handed on; the next use reads them again. */
   public void release() {
      loaded = false;
   }

   /** The document the elements are read from; items made from them name it as their source. */
   public String getDirectory() {
      return Project.manifestName();
   }

   public NamedResource getEntry(String name) {
      return store.resolve(name);
   }

   public BackgroundImage getPageData(String key) {
      return getBackground(key);
   }

   public Card getCardData(String key) {
      return findCard(key);
   }

   public RenderNode getLabelData(String key) {
      return find(key, RenderNode.class);
   }
}
