/*
 * Packs booleans into an int with the newest bit lowest: appending true, false, true yields 0b101
 * = 5, and after 32 appends the oldest bits shift out.
 */
package alnodor;

public final class BitPacker {

    private final Config3 source;
    private int bits = 0;

    public BitPacker(Config3 s) {
        this.source = s;
    }

    public BitPacker appendIndexedBit(int idx) {
        bits = (bits << 1) | (source.flags[idx] ? 1 : 0);
        return this;
    }

    public BitPacker appendBit(boolean bit) {
        bits = (bits << 1) | (bit ? 1 : 0);
        return this;
    }

    public int getValue() {
        return bits;
    }
}
