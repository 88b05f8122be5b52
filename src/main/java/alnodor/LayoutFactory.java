package alnodor;

final class LayoutFactory implements ElementProvider {

	LayoutFactory()
	{
	}
	
	public @Override Element create(ElementReader reader)
	{
		return new LayoutElement(reader, null);
	}
}
