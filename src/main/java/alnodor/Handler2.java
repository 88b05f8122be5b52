/*
 * Single-method callback that receives a StringResolver to handle.
 */
package alnodor;

public interface Handler2 {
	
	void handle(StringResolver board);
}
