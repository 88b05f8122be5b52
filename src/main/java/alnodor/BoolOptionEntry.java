/*
 * Holds a boolean option tied to a GameAgent and writes it out. One constructor takes the agent
 * and flag directly. The other reads both from a Command's NameRegistry under strings[0] and
 * strings[1], the same two names that writeTo emits.
 */
package alnodor;

public class BoolOptionEntry extends Element2 {
   protected final GameAgent source;
   protected final boolean enabled;
   private static final String[] strings;

   /**
    * Builds an entry without a Command, passing strings[3] to the Element2 constructor and keeping
    * the given agent and flag as they are.
    */
   public BoolOptionEntry(GameAgent source, boolean enabled) {
      super(strings[3]);
      this.source = source;
      this.enabled = enabled;
   }

   public BoolOptionEntry(Command command) {
      super(command);
      NameRegistry db = command.getRegistry();
      // The flag is looked up with getOrCreate, which is also given strings[2], while the agent
      // below goes through getRequired. The two lookups therefore use different registry calls.
      this.enabled = db.getOrCreate(strings[0], strings[2]).asBoolean();
      this.source = db.getRequired(strings[1]).asAgent();
   }

   @Override
   protected void writeTo(IndentedWriter out) {
      // The flag goes out first as a single named value. The agent comes after, inside the block
      // opened by writeOpen, and writes its own content into it.
      out.writeNamedFlag(strings[0], this.enabled);
      out.writeOpen(strings[1]);
      this.source.writeTo(out);
   }

   // Decodes the string table used by this class.
   static {
      // Each pass of the outer loop turns one entry into an interned String and stores it at slot.
      // Step starts at -1, so the default branch fills slot 0. Steps 0, 1 and 2 then fill slots 1
      // to 3 in turn, and step 2 publishes the table to strings.
      String[] table = new String[4];
      String[] target = table;
      int slot = 0;
      String encoded = "";
      int step = -1;

      decode:
      while (true) {
         int current = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int index = 0;
         int end = length;
         char[] buffer = chars;
         boolean decoded;
         if (length == 1) {
            decoded = false;
         } else {
            decoded = true;
         }

         while (true) {
            if (!decoded) {
               char[] work = buffer;
               int pos = index;

               while (true) {
                  char ch = work[pos];
                  int key;
                  // Each character is combined with one of five keys chosen by its position modulo
                  // 5. Since end is nonzero whenever this branch runs, one character is handled
                  // per entry before control returns to the length check.
                  switch (index % 5) {
                     case 0:
                        key = 91;
                        break;
                     case 1:
                        key = 83;
                        break;
                     case 2:
                        key = 120;
                        break;
                     case 3:
                        key = 122;
                        break;
                     default:
                        key = 12;
                  }

                  work[pos] = (char)(ch ^ key);
                  ++index;
                  if (end != 0) {
                     break;
                  }

                  work = buffer;
                  pos = end;
               }

               decoded = true;
               continue;
            }

            if (end <= index) {
               String value = (new String(buffer)).intern();
               switch (current) {
                  case 0:
                     target[slot] = value;
                     target = table;
                     slot = 2;
                     encoded = "";
                     step = 1;
                     continue decode;
                  case 1:
                     target[slot] = value;
                     target = table;
                     slot = 3;
                     encoded = "";
                     step = 2;
                     continue decode;
                  case 2:
                     target[slot] = value;
                     strings = table;
                     break decode;
                  default:
                     target[slot] = value;
                     target = table;
                     slot = 1;
                     encoded = "";
                     step = 0;
                     continue decode;
               }
            }

            decoded = false;
         }
      }
   }
}
