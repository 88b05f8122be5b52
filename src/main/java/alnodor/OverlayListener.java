package alnodor;

/** Told when the overlays shown by an {@link OverlayManager} change. */
public interface OverlayListener {
    void overlaysChanged(OverlayManager overlayManager);
}
