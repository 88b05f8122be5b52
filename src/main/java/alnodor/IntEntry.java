/*
 * Element2 that holds one int, either given directly or read as a required attribute of a Command.
 * It writes the value back as a named int under that same attribute name.
 */
package alnodor;

public class IntEntry extends Element2 {
   protected final int value;
   private static final String[] NAMES = new String[]{"", ""};

   public IntEntry(int value) {
      super(NAMES[1]);
      this.value = value;
   }

   public IntEntry(Command command) {
      super(command);
      this.value = command.getAttributes().getRequired(NAMES[0]).asInt();
   }

   @Override
   protected void writeTo(IndentedWriter writer) {
      writer.writeNamedInt(NAMES[0], this.value);
   }
}
