/*
 * Pairs an EntryKind with a Standing and writes both out. One constructor rebuilds the entry from
 * a Command's registry, and another reuses an existing entry's Standing under a new kind. writeTo
 * emits the kind under strings[0], then opens strings[1] and serializes the Standing there,
 * matching the names the registry constructor reads.
 */
package alnodor;

public class ConfigEntry extends Element2 {
   /**
    * The copying constructor assigns this reference directly, so entries made that way share one
    * Standing object with their source.
    */
   protected final Standing config;
   protected final EntryKind kind;
   private static final String[] strings;

   protected ConfigEntry(Command command) {
      super(command);
      NameRegistry db = command.getRegistry();
      // EntryKind.valueOf throws IllegalArgumentException when the stored text matches no
      // constant, so such a registry value fails construction.
      this.kind = EntryKind.valueOf(db.getRequired(strings[0]).asString());
      this.config = new Standing(db.getRequired(strings[1]).getValue());
   }

   /**
    * Only the kind changes; the Standing reference is taken from entry, and strings[2] is passed
    * to the Element2 constructor.
    */
   public ConfigEntry(ConfigEntry entry, EntryKind kind) {
      super(strings[2]);
      this.kind = kind;
      this.config = entry.config;
   }

   /**
    * Returns the held reference itself, not a copy.
    */
   public final Standing getConfig() {
      return this.config;
   }

   @Override
   protected final void writeTo(IndentedWriter out) {
      // name() gives the exact constant name, the form that EntryKind.valueOf in the registry
      // constructor accepts.
      out.writeNamedValue(strings[0], this.kind.name());
      out.writeOpen(strings[1]);
      this.config.serialize(out, true);
   }

   // Decodes the string table used by this class.
   static {
      // The default branch fills slot 0, step 0 fills slot 1, and step 1 fills slot 2 and
      // publishes the table.
      String[] table = new String[3];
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
                  switch (index % 5) {
                     case 0:
                        key = 19;
                        break;
                     case 1:
                        key = 67;
                        break;
                     case 2:
                        key = 106;
                        break;
                     case 3:
                        key = 60;
                        break;
                     default:
                        key = 19;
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
