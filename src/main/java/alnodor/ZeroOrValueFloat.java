package alnodor;

final class ZeroOrValueFloat extends Operand
{
	private final float value;
	
	static final ZeroOrValueFloat ZERO = new ZeroOrValueFloat(0.0f);
	
	private ZeroOrValueFloat(float f)
	{
		this.value = f;
	}
	
	@Override
    float getValue()
	{
		return value;
	}
	
	/** Reads the value from the given attribute, or returns null if it is malformed. */
	static ZeroOrValueFloat read(RandomContext context, Attribute source)
	{
		try {
			float v = source.getFloat();
			return new ZeroOrValueFloat(v);
		}
		catch (FormatException e) {
			return null;
		}
	}
}
