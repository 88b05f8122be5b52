/*
 * Element2 with no payload of its own. It is built with a fixed name or from a Command, and its
 * writeTo adds nothing.
 */
package alnodor;

public class NamedEntry extends Element2 {
   private static final String NAME = "";

   public NamedEntry() {
      super(NAME);
   }

   public NamedEntry(Command command) {
      super(command);
   }

   @Override
   protected void writeTo(IndentedWriter writer) {
   }
}
