package alnodor;

/**
 * Told of each animation frame while it is attached to a frame clock.
 */
public interface FrameListener {
	void onFrame(Vec2 point, float delta, boolean running);
}
