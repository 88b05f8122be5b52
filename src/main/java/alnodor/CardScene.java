/*
 * A scene that carries a fixed name, a caption read from the name mapping, and a layout mode that
 * starts as CARDS. validate binds the name and requires that a Property be found under one table
 * key. getTileSize reads that same entry, so validate should run first. Default names come from a
 * static string table that is filled when the class is initialized, before any constructor runs.
 */
package alnodor;

public final class CardScene extends SceneBase {

   private final String name;
   private String caption;
   private LayoutMode layoutMode = LayoutMode.CARDS;
   public static int instanceCount;

   public CardScene(AppContext2 context, StringResolver store, String name) {
      super(context, store, strings[1]);
      this.caption = "";
      this.name = name;
      // When instanceCount is non-zero, every new scene increments the shared AppContext2.counter;
      // when it is zero, the counter is left alone.
      if (0 != instanceCount) {
         AppContext2.counter++;
      }
   }

   public CardScene(AppContext2 context, StringResolver store) {
      this(context, store, strings[4]);
   }

   @Override
   protected void initialize(int detailLevel) {
      super.initialize(detailLevel);
      addAction(new TileSetAction());
   }

   public String getCaption() {
      return caption;
   }

   public void validate() {
      bindName(name);
      if (find(strings[2]) instanceof Property) {
         return;
      }
      throw new GameException(strings[3], strings[2]);
   }

   @Override
   protected void loadCaption(NameRegistry mapping) {
      super.loadCaption(mapping);
      caption = mapping.getRequired(strings[0]).asString();
   }

   public Vec2 getTileSize() {
      // Casts without checking, so a missing entry or one that is not a Property makes the cast or
      // getValue fail; validate rules this out beforehand.
      Property property = (Property) find(strings[2]);
      return property.getValue();
   }

   public LayoutMode getLayoutMode() {
      return layoutMode;
   }

   void setLayoutMode(LayoutMode mode) {
      layoutMode = mode;
   }

   private static final String[] strings;
   static {
      String[] decoded = new String[5];
      decoded[0] = decode("");
      decoded[1] = decode("");
      decoded[2] = decode("");
      decoded[3] = decode("");
      decoded[4] = decode("");
      strings = decoded;
   }

   // Reverses the XOR masking of the string table.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int position = 0;
      if (chars.length > 0) do {
         chars[position] = (char) (chars[position] ^ mask(position));
         position++;
      } while (position < chars.length);
      return new String(chars).intern();
   }

   private static int mask(int position) {
      // The key cycles every five characters; position 7 uses 7 % 5 = 2, which gives 81.
      switch (position % 5) {
         case 0:
            return 25;
         case 1:
            return 48;
         case 2:
            return 81;
         case 3:
            return 66;
         default:
            return 109;
      }
   }
}
