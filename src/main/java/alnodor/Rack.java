/*
 * Keeps one player's tiles in a set and moves them between the rack and table groups. The config's
 * current phase checks each play or take-back first and is told about it afterward. Duplicates are
 * the tiles whose type another held tile already has. They are rebuilt from the tiles on every
 * canEndTurn or getDuplicates call and supply the exchange in tryPlayAndDraw. encode and the
 * string constructor write and read the opened flag, pending points and tiles as one string.
 */
package alnodor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A single player's hand.
 *
 * Racks track the player's tiles, the pending points, whether the player
 * has opened, and which tiles repeat a tile type already held.
 */
public final class Rack {

    private final Config config;
    private final int playerIndex;
    private final Set<TilePiece> tiles = new HashSet<TilePiece>();
    private boolean opened;
    private int pendingPoints = 0;
    /**
     * Scratch sets rebuilt by updateDuplicates: groups records each tile type the first time it is
     * seen, and duplicates collects the later tiles of that type.
     */
    private final Set<TilePiece> duplicates = new HashSet<TilePiece>();
    private boolean mayEndTurn = true;
    private final Set<Constants> groups = new HashSet<Constants>();

    private static final String[] STRINGS = {
            decode(""), decode(""), decode("")
    };

    Rack(Config config, int playerIndex) {
        this.config = config;
        this.playerIndex = playerIndex;
        // With no opening rule, a new rack counts as opened from the start.
        this.opened = !this.config.getSettings().hasOpeningRule();
    }

    /**
     * Copies tiles, opened flag, pending points and mayEndTurn from the other rack but uses the
     * new config; duplicates are not copied because they are rebuilt on demand.
     */
    Rack(Config config, Rack other) {
        this.config = config;
        this.playerIndex = other.playerIndex;
        this.tiles.addAll(other.tiles);
        this.opened = other.opened;
        this.pendingPoints = other.pendingPoints;
        this.mayEndTurn = other.mayEndTurn;
    }

    boolean takeTiles(Collection<TilePiece> tileset) {
        // All or nothing: with tiles {a, b}, taking {a, c} returns false and removes nothing,
        // while an empty collection returns true.
        if (this.tiles.containsAll(tileset)) {
            this.tiles.removeAll(tileset);
            return true;
        }
        return false;
    }

    public void addTiles(Collection<TilePiece> tileset) {
        this.tiles.addAll(tileset);
    }

    void clearTiles() {
        this.tiles.clear();
    }

    public Collection<TilePiece> getTiles() {
        // Returns the live set, so callers that change it change the rack.
        return tiles;
    }

    public boolean hasNoTiles() {
        return this.tiles.isEmpty();
    }

    public int tileCount() {
        return tiles.size();
    }

    public boolean isOpened() {
        return opened;
    }

    public void markOpened() {
        this.opened = true;
    }

    public void addPendingPoints(int points) {
        this.pendingPoints += points;
    }

    public boolean consumePendingPoints() {
        // Spends one point per call: with 2 pending, two calls return true and the third returns
        // false.
        if (this.pendingPoints > 0) {
            this.pendingPoints--;
            return true;
        }
        return false;
    }

    public boolean canPlayTile(TilePiece tile, TileGroup group) {
        // The phase check runs first, so the group is never asked when the phase forbids dropping
        // the tile.
        if (!config.getPhase().canDropOn(tile)) {
            return false;
        }
        return group.canAddTile(tile);
    }

    public boolean playTile(TilePiece tile, TileGroup group) {
        final boolean ok = this.canPlayTile(tile, group);
        if (ok) {
            group.placeTile(tile);
            // The tile is removed without checking that the rack held it, and the phase is told
            // only after both changes.
            this.tiles.remove(tile);
            config.getPhase().onSelect(playerIndex);
        }
        return ok;
    }

    public boolean canPlayMeld(TileGroup group) {
        return config.getPhase().canInsertAll(playerIndex, group.getTiles());
    }

    public boolean playMeld(TileGroup group) {
        final boolean ok = this.canPlayMeld(group);
        if (ok) {
            // Moves every tile of the group into the rack and empties the group before notifying
            // the phase.
            this.tiles.addAll(group.getTiles());
            group.clearTiles();
            config.getPhase().onChange(playerIndex);
        }
        return ok;
    }

    public boolean containsGroup(Constants type) {
        for (final TilePiece tile : tiles) {
            // Compares tile types by identity.
            if (tile.getTileType() == type) {
                return true;
            }
        }
        return false;
    }

    public boolean canEndTurn(boolean initialPhase) {
        updateDuplicates(initialPhase);
        // Needs both the mayEndTurn flag and at least one duplicate tile.
        return mayEndTurn && !duplicates.isEmpty();
    }

    /**
     * Checks whether the single tile of the group may be exchanged for one
     * of this rack's duplicate tiles.
     *
     * @return true if the exchange is allowed
     */
    public boolean tryPlay(TileGroup group, boolean initialPhase) {
        // The checks run in order, and the first failing one returns whatever config.handleCommand
        // gives for its message. Only when all pass does the phase decide whether the group's
        // single tile may be removed.
        if (!config.getSettings().isExchangeAllowed()) {
            return config.handleCommand(STRINGS[0]);
        }
        if (group.size() != 1) {
            return config.handleCommand(STRINGS[2]);
        }
        if (!this.canEndTurn(initialPhase)) {
            return config.handleCommand(STRINGS[1]);
        }
        return config.getPhase().canRemove(group.getTileAt(0));
    }

    /**
     * Takes the group's tiles into this rack and puts a randomly chosen
     * duplicate tile into the group instead.
     */
    public boolean tryPlayAndDraw(TileGroup group, boolean initialPhase) {
        final boolean ok = tryPlay(group, initialPhase);
        if (ok) {
            // duplicates was just rebuilt by canEndTurn inside tryPlay, so the drawn tile comes
            // from the rack's tiles before the group's tile joins them.
            final TilePiece drawn = MiscUtils.pickRandom(duplicates, config
                    .getHost().getRandom());
            tiles.addAll(group.getTiles());
            group.clearTiles();
            tiles.remove(drawn);
            group.placeTile(drawn);
        }
        return ok;
    }

    /**
     * Swaps {@code tile} (from this rack) with {@code other2} (from another
     * rack): this rack receives {@code other2}, the other rack receives
     * {@code tile}.
     */
    public void swapTile(TilePiece tile, Rack other, TilePiece other2) {
        // No membership checks are made; each rack loses one tile and gains one.
        this.tiles.remove(tile);
        this.tiles.add(other2);
        other.tiles.remove(other2);
        other.tiles.add(tile);
    }

    public Set<TilePiece> getDuplicates(boolean initialPhase) {
        updateDuplicates(initialPhase);
        // The returned set is the internal one and is cleared at the next rebuild.
        return this.duplicates;
    }

    public void setMayEndTurn(boolean b) {
        this.mayEndTurn = b;
    }

    private void updateDuplicates(boolean initialPhase) {
        duplicates.clear();
        groups.clear();
        for (final TilePiece tile : tiles) {
            // groups.add returns false for a type already seen. So with two tiles of type X and
            // one of Y, exactly one X lands in duplicates, and which one follows HashSet order.
            // Jokers are skipped entirely unless initialPhase is true.
            if ((initialPhase || !tile.getTileType().isJoker()) && !groups.add(tile.getTileType())) {
                duplicates.add(tile);
            }
        }
    }


    public int getTileCount() {
        return tiles.size();
    }

    public boolean isFinished() {
        return tiles.isEmpty();
    }

    /** The points of the tiles left on the rack. */
    public int getPoints() {
        return config.getSettings().countPoints(tiles);
    }

    /** A seat played by a peer: neither this screen's seat nor a computer seat, whose turns the table plays here. */
    public boolean isRemote() {
        return !config.isCurrentPlayer(playerIndex) && !config.getRack().slot(playerIndex).isComputer();
    }

    String encode() {
        final StringBuilder builder = new StringBuilder();
        builder.append(opened ? "" : "");
        builder.append("");
        // Pending points are written only when positive, so a rack with none leaves that part out.
        if (this.pendingPoints > 0) {
            builder.append(this.pendingPoints).append("");
        }
        for (final TilePiece tile : tiles) {
            builder.append(tile.encode(config.getConnection()));
        }
        return builder.toString();
    }

    Rack(Config config, int playerIndex, String encoded) {
        // The delegated constructor first sets opened from the opening rule, and the next line
        // overrides it from the first character.
        this(config, playerIndex);
        this.opened = encoded.charAt(0) == 49;
        final int end = encoded.lastIndexOf("");
        // Pending points are parsed only when the last separator lies past index 1;
        // Integer.valueOf throws NumberFormatException if the text in between is not a number.
        if (end > 1) {
            this.pendingPoints = Integer.valueOf(encoded.substring(2, end));
        }
        // Everything after the last separator is read as tiles and added to this rack's set.
        TilePiece.decodeInto(
                encoded.substring(end + 1), tiles, config.getConnection());
    }

    // Stored strings are XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
