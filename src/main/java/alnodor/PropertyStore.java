/*
 * Contract for testing a key and value pair and producing a text description.
 */
package alnodor;

public interface PropertyStore {
	boolean matches(String key, String value);

	String describe();
}
