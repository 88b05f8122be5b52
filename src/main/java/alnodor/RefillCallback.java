package alnodor;

/** An action the {@link OverlayManager} runs on its next tick. */
interface RefillCallback {
    void execute();
}
