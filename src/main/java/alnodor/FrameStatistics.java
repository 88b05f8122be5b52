package alnodor;

/** The frame rate counter of a {@link FrameLimiter}; knows whether it is shown. */
public final class FrameStatistics {
    private boolean shown = false;

    synchronized void setShown(final boolean shown) {
        this.shown = shown;
    }
}
