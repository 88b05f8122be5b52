package alnodor;

public final class StateRecord implements GameAgent {
   public StateRecord(ColorMap owner, int slot, TilePiece target, int mode) {
      index = ++instanceCount;
      this.slot = slot;
      this.target = target;
      this.mode = mode;
      alternate = null;
      negated = false;
      this.owner = owner;
   }

   private StateRecord(ColorMap owner, int index, int slot, TilePiece target, int mode, boolean negated, TilePiece alternate) {
      this.index = index;
      this.slot = slot;
      this.target = target;
      this.mode = mode;
      this.negated = negated;
      this.alternate = alternate;
      this.owner = owner;
   }

   public StateRecord withTarget(TilePiece alternate) {
      return new StateRecord(owner, index, slot, target, mode, true, alternate);
   }

   public StateRecord withoutTarget() {
      return new StateRecord(owner, index, slot, null, mode, false, null);
   }

   public int getIndex() {
      return index;
   }

   public int getSlot() {
      return slot;
   }

   public TilePiece getTarget() {
      return target;
   }

   public int getMode() {
      return mode;
   }

   public boolean isNegated() {
      return negated;
   }

   public boolean isUntargeted() {
      return target == null;
   }

   public TilePiece getAlternate() {
      return alternate;
   }

   @Override
   public void writeTo(IndentedWriter writer) {
      writer.writeEntry(null, null);
      writer.writeNamedInt(strings[3], index);
      writer.writeNamedInt(strings[0], slot);
      if (target != null) {
         writer.writeNamedValue(strings[2], target.encode(owner));
      }

      writer.writeNamedInt(strings[4], mode);
      writer.writeNamedFlag(strings[1], negated);
      if (alternate != null) {
         writer.writeNamedValue(strings[5], alternate.encode(owner));
      }

      writer.closeEntry();
   }

   public StateRecord(GameState3 state, Command command) {
      super();
      owner = state.getConnection();
      NameRegistry fields = command.getFields();
      index = fields.getRequired(strings[3]).asInt();
      slot = fields.getRequired(strings[0]).asInt();
      Node node = fields.take(strings[2]);
      target = node == null ? null : TilePiece.decode(node.getValue(), owner);
      mode = fields.getRequired(strings[4]).asInt();
      negated = fields.getOrCreate(strings[1], strings[6]).asBoolean();
      node = fields.take(strings[5]);
      alternate = node == null ? null : TilePiece.decode(node.getValue(), owner);
   }

   private static int instanceCount;
   private final int index;
   private final int slot;
   private final TilePiece target;
   private final int mode;
   private final boolean negated;
   private final TilePiece alternate;
   private final ColorMap owner;
   private static final String[] strings = new String[7];

   // Decodes the obfuscated string table.
   static {
      String[] table = strings;
      int slotIndex = 0;
      String encoded = "Kwhsf4WMPUN";
      int nextCase = -1;
      nextString:
      while (true) {
         int currentCase = nextCase;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         int limit = length;
         char[] buffer = chars;
         boolean decrypt = length == 1;

         while (true) {
            if (decrypt) {
               buffer = chars;
               int charIndex = position;

               while (true) {
                  char ch = buffer[charIndex];
                  short key;
                  switch(position % 5) {
                  case 0:
                     key = 9;
                     break;
                  case 1:
                     key = 88;
                     break;
                  case 2:
                     key = 105;
                     break;
                  case 3:
                     key = 116;
                     break;
                  default:
                     key = 126;
                  }

                  buffer[charIndex] = (char)(ch ^ key);
                  ++position;
                  decrypt = limit != 0;
                  if (decrypt) {
                     break;
                  }

                  buffer = chars;
                  charIndex = limit;
               }
            }

            decrypt = limit > position;
            if (!decrypt) {
               String decoded = (new String(buffer)).intern();
               switch(currentCase) {
               case 0:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 2;
                  encoded = "*D\u0004";
                  nextCase = 1;
                  continue nextString;
               case 1:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 3;
                  encoded = "3F";
                  nextCase = 2;
                  continue nextString;
               case 2:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 4;
                  encoded = "X\u001b";
                  nextCase = 3;
                  continue nextString;
               case 3:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 5;
                  encoded = "\u001bT,X";
                  nextCase = 4;
                  continue nextString;
               case 4:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 6;
                  encoded = "j3W";
                  nextCase = 5;
                  continue nextString;
               case 5:
                  table[slotIndex] = decoded;
                  instanceCount = 0;
                  break nextString;
               default:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 1;
                  encoded = "\u007f3\u001a";
                  nextCase = 0;
                  continue nextString;
               }
            }

            decrypt = true;
         }
      }
   }
}
