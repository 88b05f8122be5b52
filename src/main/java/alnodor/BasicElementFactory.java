/*
 * Creates a BasicElement for the given Command owner, passing null as its second argument.
 */
package alnodor;

final class BasicElementFactory implements PkProvider {

    @Override
    public Element2 create(Command owner) {
        return new BasicElement(owner, null);
    }

}
