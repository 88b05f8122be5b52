package alnodor;

public abstract class Cursor2 {
	public abstract void moveTo(float lastScale, float offset);

	public Cursor2 getParent() {
		return null;
	}

	public abstract void update();

	public abstract boolean isDone();
	public static int count;
}
