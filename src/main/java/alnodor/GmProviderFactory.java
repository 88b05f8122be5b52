/*
 * Provider that wraps a Command node in a new GmElement, passing null as the second argument.
 */
package alnodor;

final class GmProviderFactory implements PkProvider {
    @Override
    public Element2 create(Command node) {
        return new GmElement(node, null);
    }
}
