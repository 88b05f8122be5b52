package alnodor;

/**
 * An entry in a collection of game tiles, consisting of the tile, its weight, and its index.
 */
final class TileEntry {

    /** The tile data */
    private final TilePiece tile;
    /** The weight */
    private final float weight;
    /** The index of the entry */
    private final int index;
    
    /** Create an entry.  */
    public TileEntry(final TilePiece tile, final float weight, final int index) {        
        this.tile = tile;
        this.weight = weight;
        this.index = index;
    }
    
    /** Get the tile data for this entry */
    public TilePiece getTile() {
        return tile;
    }
    
    /** Get the weight for this entry */
    public float getWeight() {
        return weight;
    }
    
    
    public int getIndex() {
        return index;
    }
    
    @Override
    public String toString() {
        return String.valueOf(index) + SEPARATOR + this.tile + "@" + String.valueOf(this.weight);
    }

    /** String to separate fields in a string */
    final private static String SEPARATOR = "".intern();

} // final class TileEntry {
