package alnodor;

final class BasicElementFactory implements PkProvider {

    @Override
    public Element2 create(ElementReader owner) {
        return new BasicElement(owner, null);
    }

}
