/*
 * A callback pair that is told when an entry is added or removed.
 */
package alnodor;

public interface ChangeListener2 {
	
	void onAdded(Object entry);
	
	void onRemoved(Object entry);
}
