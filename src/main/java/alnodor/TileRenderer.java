package alnodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tile move of one player: the tiles that go into and out of the hand, onto slots and melds, drawn, taken or
 * discarded. The parts of a move and the move controller record into it; the board applies it.
 */
public final class TileRenderer extends GameMove {
    /** What one recorded change does. */
    public enum Kind {
        INCOMING, OUTGOING, SLOT_TILE, CLEARED_SLOT, PLACED, MOVED, MELD_TILE, NEW_MELD, HAND_CHANGE, TAKEN, DRAWN,
        DISCARD
    }

    /** One recorded change: its kind, the tile, a slot or index, and a position along a meld. */
    public static final class Change {
        public final Kind kind;
        public final TilePiece tile;
        public final int index;
        public final float position;

        Change(Kind kind, TilePiece tile, int index, float position) {
            this.kind = kind;
            this.tile = tile;
            this.index = index;
            this.position = position;
        }
    }

    private static final String[] KEYS = { "", "", "", "", "" };
    /** Suit order of the written tiles. */
    private static final ColorMap CODES = new ColorMap(new Integer[] { 0, 1, 2, 3 });

    private final Config config;
    private final List<Change> changes = new ArrayList<>();
    private int player;
    private boolean committed = false;

    public TileRenderer(Config config) {
        this.config = config;
        this.player = config.getCurrentPlayer();
    }

    /** Reads a move that {@link #writeBody} wrote. */
    public TileRenderer(Config config, ElementReader reader) {
        this.config = config;
        NameRegistry attributes = reader.getAttributes();
        this.player = attributes.getRequired(KEYS[0]).asInt();
        for (ElementReader child : reader.getChildren()) {
            NameRegistry a = child.getAttributes();
            Kind kind = Kind.valueOf(a.getRequired(KEYS[1]).asString());
            Node tileNode = a.take(KEYS[2]);
            TilePiece tile = tileNode == null ? null : TilePiece.decode(tileNode.asString(), CODES);
            changes.add(new Change(kind, tile, a.getRequired(KEYS[3]).asInt(), a.getRequired(KEYS[4]).asFloat()));
        }
        this.committed = true;
    }

    private void record(Kind kind, TilePiece tile, int index, float position) {
        changes.add(new Change(kind, tile, index, position));
    }

    public void addIncoming(TilePiece tile) {
        record(Kind.INCOMING, tile, -1, 0.0F);
    }

    /** A tile that goes into the move's meld, from the hand or from a meld on the table. */
    public void add(TilePiece tile) {
        addMovedTile(tile);
    }

    public void addOutgoing(TilePiece tile) {
        record(Kind.OUTGOING, tile, -1, 0.0F);
    }

    public void addSlotTile(TilePiece tile, int slot) {
        record(Kind.SLOT_TILE, tile, slot, 0.0F);
    }

    public void place(TilePiece tile, int slot) {
        addSlotTile(tile, slot);
    }

    /** A tile of the given seat's hand goes into the meld. */
    public void drawTile(TilePiece tile, int seat) {
        addMovedTile(tile);
    }

    public void addClearedSlot(int slot) {
        record(Kind.CLEARED_SLOT, null, slot, 0.0F);
    }

    public void visitIndex(int slot) {
        addClearedSlot(slot);
    }

    public void addPlacedTile(TilePiece tile, float position) {
        record(Kind.PLACED, tile, -1, position);
    }

    public void place(TilePiece tile, float position) {
        addPlacedTile(tile, position);
    }

    public void addMovedTile(TilePiece tile) {
        record(Kind.MOVED, tile, -1, 0.0F);
    }

    public void render(TilePiece tile) {
        addMovedTile(tile);
    }

    public void addMeldTile(TilePiece tile) {
        record(Kind.MELD_TILE, tile, -1, 0.0F);
    }

    public void addNewMeld() {
        record(Kind.NEW_MELD, null, -1, 0.0F);
    }

    public void addHandChange() {
        record(Kind.HAND_CHANGE, null, -1, 0.0F);
    }

    public void setTaken(TilePiece tile) {
        record(Kind.TAKEN, tile, -1, 0.0F);
    }

    public void setDrawn(TilePiece tile) {
        record(Kind.DRAWN, tile, -1, 0.0F);
    }

    public void setTile(TilePiece tile) {
        setDrawn(tile);
    }

    public void setDiscard(TilePiece tile, int player) {
        this.player = player;
        record(Kind.DISCARD, tile, -1, 0.0F);
    }

    /** Makes the move the given player's. */
    public void assignTo(Config state, int player) {
        this.player = player;
    }

    public void layout(Config state, int player) {
        assignTo(state, player);
    }

    /** Makes the move the given player's and applies it to the state. */
    public void place(Config state, int player) {
        assignTo(state, player);
        applyToBoard(state);
    }

    public void commit() {
        committed = true;
    }

    public boolean hasChanges() {
        return !changes.isEmpty();
    }

    /** Forgets what was recorded. */
    public void reset() {
        changes.clear();
        committed = false;
    }

    public int getPlayer() {
        return player;
    }

    public List<Change> getChanges() {
        return Collections.unmodifiableList(changes);
    }

    @Override
    public void applyToBoard(Config state) {
        state.getBoard().apply(this);
    }

    public void apply(Config state) {
        applyToBoard(state);
    }

    public void applyTo(Config state) {
        applyToBoard(state);
    }

    @Override
    public void applyTo(Game game) {
        applyToBoard(game.getScreen());
    }

    /** A step for the game's queue that applies the move when the queue reaches it. */
    public Loader createAnimation(Game game) {
        return new BaseTaskRunnable() {
            @Override
            protected void onRun() {
                applyTo(game);
            }
        };
    }

    @Override
    public void writeBody(IndentedWriter writer) {
        writer.writeNamedInt(KEYS[0], player);
        for (Change c : changes) {
            writer.writeEntry(null, null);
            writer.writeNamedValue(KEYS[1], c.kind.name());
            if (c.tile != null)
                writer.writeNamedValue(KEYS[2], c.tile.encode(CODES));
            writer.writeNamedInt(KEYS[3], c.index);
            writer.writeNamedFloat(KEYS[4], c.position);
            writer.closeEntry();
        }
    }
}
