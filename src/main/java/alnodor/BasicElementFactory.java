package alnodor;

final class BasicElementFactory implements ElementProvider {

    @Override
    public Element2 create(ElementReader owner) {
        return new BasicElement(owner, null);
    }

}
