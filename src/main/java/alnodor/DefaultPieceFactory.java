package alnodor;

final class DefaultPieceFactory implements PieceFactory2 {
   DefaultPieceFactory() {
      super();
   }

   @Override
   public Component2 createPiece(Command command) {
      return new Impl(command);
   }
}
