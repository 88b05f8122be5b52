/*
 * Builds a CommandElement for each command, passing null as its second constructor argument.
 */
package alnodor;

final class PieceFactory implements PkProvider {

   @Override
   public Element2 create(Command command) {
      return new CommandElement(command, null);
   }
}
