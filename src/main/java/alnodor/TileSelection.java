/*
 * Holds at most one selected tile for a Config owner and moves it to and from tile groups, asking
 * the owner's phase before each move and notifying it after. removeFrom places the held tile into
 * a group; placeOn takes a group's first tile and empties the group. describe and the String
 * constructor convert the selection through the owner's connection.
 */
package alnodor;

public final class TileSelection {

    private final Config owner;
    private TilePiece tile = null;

    /** Create an empty selection for the given game. */
    public TileSelection(Config owner) {
        this.owner = owner;
    }

    /** Create a copy of another selection. */
    public TileSelection(Config owner, TileSelection copy) {
        this.owner = owner;
        // Shares the other selection's tile reference.
        tile = copy.tile;
    }

    public TilePiece getTile() { return tile; }

    public boolean isEmpty() { return tile == null; }

    public boolean canRemove(TileGroup g) {
        if (tile == null) return false;
        return owner.getPhase().canRemove(tile) && g.canAddTile(tile);
    }

    /** Put the selected tile into the given group, clearing the selection. */
    public boolean removeFrom(TileGroup g) {
        boolean b = canRemove(g);
        if (b) {
            // Saved because tile is cleared before onRemove is told which tile left.
            TilePiece taken = tile;
            g.placeTile(tile); tile = null;
            owner.getPhase().onRemove(taken);
        }
        return b;
    }
    
    public boolean canPlace(TileGroup g) {
        if (!owner.getPhase().canDiscard(g.getTiles())) return false;

        // With a tile held, the owner's command decides; with none held, groups of at most one
        // tile pass without asking it.
        return tile != null ?
            owner.handleCommand(strings[0]) :
            g.size() <= 1 || owner.handleCommand(strings[1]);
    }
    
    /** Take the first tile of the given group as the selection and clear the group. */
    public boolean placeOn(TileGroup g) {
        boolean b = canPlace(g);
        // A true result on an empty group changes nothing; otherwise any held tile is replaced by
        // the group's first tile.
        if (b && !g.isEmpty()) {
            tile = g.getTileAt(0);
            g.clearTiles();
            owner.getPhase().onClear();
        }
        return b;
    }

    boolean sameTile(TileSelection selection) {
        if (tile == null && selection.tile == null) return true;
        if (tile == null || selection.tile== null) return false;
        return tile.equals(selection.tile);
    }
    
    String describe() {
        return tile == null ? "" : tile.encode(owner.getConnection());
    }

    TileSelection(Config owner, String string) {
        this(owner);
        // An empty string, as describe gives for no tile, leaves the selection empty.
        if (string.isEmpty()) return;
        tile = TilePiece.decode(string, owner.getConnection());
    }

    private static final String[] strings;

    static {
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Remove the XOR mask from a stored message. */
    private static String decode(String s) {
        // Each char is XORed with one of five masks picked by its index mod 5.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 94; break;
                case 1: mask = 101; break;
                case 2: mask = 10; break;
                case 3: mask = 52; break;
                default: mask = 45; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
