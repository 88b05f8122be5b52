package alnodor;

/**
 * Told of each tick of a frame clock.
 */
public interface Timer2 {

	void onTick(FrameClock clock);
}
