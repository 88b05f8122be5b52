/*
 * Creates a new ElementImpl for each command, with null as its second argument.
 */
package alnodor;

final class DefaultElementFactory implements PkProvider {
   DefaultElementFactory() {
      super();
   }

   @Override
   public Element2 create(Command command) {
      return new ElementImpl(command, null);
   }
}
