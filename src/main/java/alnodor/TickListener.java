package alnodor;

/** Called on every frame of the game clock. */
public interface TickListener {
    void onTick(Event event);
}
