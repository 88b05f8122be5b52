package alnodor;

final class StyleRegistrarFactory implements Element2Factory {

	@Override
	public Element2 create(Command source) {
		return new StyleRegistrar(source, null);
	}
}
