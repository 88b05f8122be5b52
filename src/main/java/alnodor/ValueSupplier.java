package alnodor;

public interface ValueSupplier {
    /** Returns the supplied hand. */
    public Hand getTile();
}
