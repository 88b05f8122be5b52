/*
 * A provider that creates a StyleRegistrar for each command, passing null as its second argument.
 */
package alnodor;

final class StyleRegistrarFactory implements PkProvider {

	@Override
	public Element2 create(Command source) {
		return new StyleRegistrar(source, null);
	}
}
