package alnodor;

/** Told when the screen size or scale changes. */
public interface BoundsListener {
	void onBoundsChanged(Vec2 size, float scale, boolean resized);
}
