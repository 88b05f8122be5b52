/*
 * Provider that wraps a Command node in a new PmElement, passing null as the second argument.
 */
package alnodor;

final class PmProviderFactory implements PkProvider {
    @Override
    public Element2 create(Command node) {
        return new PmElement(node, null);
    }
}
