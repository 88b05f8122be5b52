package alnodor;

/**
 * An object that can be refreshed.
 */
public interface Refreshable2 {

    /**
     * Refreshes the state of the object.
     */
    void refresh();
}
