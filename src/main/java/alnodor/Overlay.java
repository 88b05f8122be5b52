package alnodor;

/** Something an {@link OverlayManager} shows over the board. */
public interface Overlay {
    /** The object the overlay belongs to, or {@code null}; one overlay is shown per owner. */
    Object getOwner();

    /** Whether the board is faded behind it. */
    boolean isModal();

    /** Whether it hides the active popup and keeps others from showing. */
    boolean replacesPopup();

    void open();

    void close();
}
