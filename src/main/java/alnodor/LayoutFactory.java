/*
 * Wraps each Command in a new LayoutElement, passing null as the second argument.
 */
package alnodor;

final class LayoutFactory implements PkProvider {

	LayoutFactory()
	{
	}
	
	public @Override Element2 create(Command reader)
	{
		return new LayoutElement(reader, null);
	}
}
