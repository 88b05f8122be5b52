package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles a player holds apart from the table; subclasses decide what may come in and go out.
 */
public abstract class Hand {
    protected final Config state;
    protected final Config config;
    protected final List<TilePiece> tiles = new ArrayList<>();
    private final String name;

    protected Hand(Config state) {
        this(state, (String) null);
    }

    protected Hand(Config state, Hand other) {
        this(state, other.name);
        tiles.addAll(other.tiles);
    }

    protected Hand(Config state, String name) {
        this.state = state;
        this.config = state;
        this.name = name;
    }

    public List<TilePiece> getTiles() {
        return tiles;
    }

    public boolean isEmpty() {
        return tiles.isEmpty();
    }

    public String getTitle() {
        return name;
    }

    public String describe() {
        return getTitle();
    }

    public boolean canAccept(TilePiece tile, TileGroup sourceGroup) {
        return true;
    }

    protected void onAccepted(TilePiece tile) {
    }

    public boolean canAcceptGroup(TileGroup sourceGroup) {
        return true;
    }

    protected void onUpdate() {
    }

    public boolean canPlace(TilePiece tile, TileGroup group) {
        return tiles.contains(tile) && group.canAddTile(tile);
    }

    protected void reset() {
    }

    protected void apply(TilePiece piece) {
    }

    public boolean canSubmit(TileGroup group) {
        return true;
    }

    /** Moves the tile from this hand onto the group, where the player put it. */
    public boolean placeManually(TilePiece tile, TileGroup group) {
        if (!canPlace(tile, group)) {
            return false;
        }
        tiles.remove(tile);
        group.placeTile(tile);
        apply(tile);
        onUpdate();
        return true;
    }

    /** Moves the tile from this hand onto the group, at the place the group's order gives it. */
    public boolean placeSorted(TilePiece tile, TileGroup group) {
        return placeManually(tile, group);
    }

    /** Takes the group's tiles into this hand. */
    public void takeFrom(TileGroup group) {
        if (!canAcceptGroup(group) || !canSubmit(group)) {
            return;
        }
        List<TilePiece> rejected = new ArrayList<>();
        for (TilePiece tile : new ArrayList<>(group.getTiles())) {
            if (canAccept(tile, group)) {
                tiles.add(tile);
                onAccepted(tile);
            } else {
                rejected.add(tile);
            }
        }
        group.clearTiles();
        for (TilePiece tile : rejected) {
            group.placeTile(tile);
        }
        reset();
        onUpdate();
    }
}
