/*
 * Contract for reading a float from a string and for testing a string through isValid.
 */
package alnodor;

interface NumberSource {

	public float readFloat(String value);

	public boolean isValid(String value);

}
