package alnodor;

/** A selection that also takes the final tile event of a drag. */
public interface Callback extends SelectionCallback {
    void onCommit(TileEvent event);
}
