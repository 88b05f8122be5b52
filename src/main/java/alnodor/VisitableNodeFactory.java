/*
 * Factory that turns each Command into a new VisitableNode, passing null as the second argument.
 */
package alnodor;

final class VisitableNodeFactory implements PkProvider {
   @Override
   public Element2 create(Command command) {
      return new VisitableNode(command, null);
   }
}
