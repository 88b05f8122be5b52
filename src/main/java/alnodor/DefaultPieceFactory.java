/*
 * Builds a fresh Impl element for every command it receives.
 */
package alnodor;

final class DefaultPieceFactory implements PkProvider {
   DefaultPieceFactory() {
      super();
   }

   @Override
   public Element2 create(Command command) {
      return new Impl(command);
   }
}
