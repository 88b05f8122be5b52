/*
 * Abstract renderer that can be moved, updated and asked if it is playing; its parent defaults to
 * null.
 */
package alnodor;

public abstract class Cursor2 {
	public abstract void moveTo(float lastScale, float offset);

	public Cursor2 getParent() {
		return null;
	}

	public abstract void update();

	public abstract boolean isPlaying();
	public static int count;
}
