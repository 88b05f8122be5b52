/*
 * An immutable holder of three strings, set once in the constructor and read through getters;
 * nulls are kept as given.
 */
package alnodor;

public final class StringTriple
{
	private final String __first;
	private final String __second;
	private final String __third;
	
	public StringTriple(String __firstValue, String __secondValue, String __thirdValue)
	{
		__first = __firstValue;
		__second = __secondValue;
		__third = __thirdValue;
	}
	
	public String getFirst()
	{
		return __first;
	}
	
	public String getSecond()
	{
		return __second;
	}
	
	public String getThird()
	{
		return __third;
	}
}
