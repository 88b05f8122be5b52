package alnodor;

final class PieceFactory implements ElementProvider {

   @Override
   public Element2 create(Command command) {
      return new CommandElement(command, null);
   }
}
