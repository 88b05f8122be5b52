/*
 * Callback interface with one method, run2, which takes no arguments and returns nothing.
 */
package alnodor;

public interface Action3 {

	void run2();

}
