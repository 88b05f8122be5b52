/*
 * An immutable layout setting made of an on/off flag, a size, an orientation and an optional
 * anchor. ON and OFF are the base values; the other constructors copy the flag from a base and set
 * the other three fields. Equality and the hash use only the flag. Thus isOn is true for any
 * constraint built from ON, whatever its size, orientation or anchor.
 */
package alnodor;

public final class LayoutConstraint
{
	private final boolean __enabled;
	private final float __size;
	private final Orientation __orientation;
	private final QuarterTurn __anchor;
	
	public static final LayoutConstraint ON = new LayoutConstraint(true);
	public static final LayoutConstraint OFF = new LayoutConstraint(false);
	
	private LayoutConstraint(boolean __on)
	{
		__enabled = __on;
		
		__size = 0;
		
		__orientation = Orientation.HORIZONTAL;
		
		// A null anchor means none; the three-argument constructor also leaves it null.
		__anchor = null;
	}
	
	public LayoutConstraint(LayoutConstraint __base, float __sizeValue, Orientation __orientationValue, QuarterTurn __anchorValue)
	{
		__enabled = __base.__enabled;
		
		__size = __sizeValue;
		
		__orientation = __orientationValue;
		
		__anchor = __anchorValue;
	}
	
	public LayoutConstraint(LayoutConstraint __base, float __sizeValue, Orientation __orientationValue)
	{
		this(__base, __sizeValue, __orientationValue, null);
	}
	
	public boolean isOn()
	{
		return equals(ON);
	}
	
	public float getSize()
	{
		return __size;
	}
	
	public Orientation getOrientation()
	{
		return __orientation;
	}
	
	public QuarterTurn getAnchor()
	{
		return __anchor;
	}
	
	@Override
	public boolean equals(final Object __o)
	{
		if (__o == null)
			return false;
		
		if (getClass() != __o.getClass())
			return false;
		
		final LayoutConstraint __other = (LayoutConstraint) __o;
		
		if (__enabled != __other.__enabled)
			return false;
		
		// Size, orientation and anchor are ignored, which keeps equals consistent with hashCode.
		return true;
	}
	
	@Override
	public int hashCode()
	{
		int __hash = 47;
		
		__hash = 5 * __hash + (__enabled ? 1 : 0);
		
		return __hash;
	}
}
