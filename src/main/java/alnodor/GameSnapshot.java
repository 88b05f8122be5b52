package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The board of a game: the racks, the melds on the table, the draw pile, the discard pile and its two slots; or a view snapshot. */
public final class GameSnapshot {

    private static final String[] KEYS = {"rack", "table", "draw", "discard", "slot", "declarer", "last", "meld", "pool"};

    private final Snapshot snapshot;
    private final Config owner;
    private final Rack[] racks = new Rack[4];
    private final Board table;
    private final Pile drawPile = new Pile();
    private final Pile discardPile = new Pile();
    private final Pile pool = new Pile();
    private final Spot[] slots = {new Spot(), new Spot()};
    private final Set<TilePiece> selection = new HashSet<>();
    private int declarer = -1;
    private int lastPlayer = -1;
    private int activePlayer = -1;

    GameSnapshot(GameView2 view) {
        this.snapshot = view.getHandPanel().getScrollState();
        this.owner = null;
        this.table = null;
    }

    /** A new board: empty racks and table, the whole shuffled tile set in the draw pile. */
    public GameSnapshot(Config owner) {
        this.snapshot = null;
        this.owner = owner;
        this.table = new Board(owner);
        for (int i = 0; i < racks.length; i++) {
            racks[i] = new Rack(owner, i);
        }
        drawPile.tiles.addAll(TilePiece.createDeck(2, owner.getSettings().hasJokers() ? 1 : 0));
        Collections.shuffle(drawPile.tiles, owner.getHost().getRandom());
    }

    /** A copy of the board, owned by the given state. */
    public GameSnapshot(Config owner, GameSnapshot other) {
        this.snapshot = other.snapshot;
        this.owner = owner;
        this.table = other.table == null ? null : new Board(owner, other.table);
        for (int i = 0; i < racks.length; i++) {
            racks[i] = other.racks[i] == null ? null : new Rack(owner, other.racks[i]);
        }
        drawPile.tiles.addAll(other.drawPile.tiles);
        discardPile.tiles.addAll(other.discardPile.tiles);
        pool.tiles.addAll(other.pool.tiles);
        for (int i = 0; i < slots.length; i++) {
            slots[i].tile = other.slots[i].tile;
        }
        selection.addAll(other.selection);
        declarer = other.declarer;
        lastPlayer = other.lastPlayer;
        activePlayer = other.activePlayer;
    }

    /** A board read back as {@link #write} wrote it. */
    public GameSnapshot(Config owner, ElementReader reader) {
        this.snapshot = null;
        this.owner = owner;
        this.table = new Board(owner);
        NameRegistry values = reader.getAttributes();
        for (int i = 0; i < racks.length; i++) {
            racks[i] = new Rack(owner, i, values.getRequired(KEYS[0] + i).getText());
        }
        TilePiece.decodeInto(values.getRequired(KEYS[2]).getText(), drawPile.tiles, owner.getConnection());
        TilePiece.decodeInto(values.getRequired(KEYS[3]).getText(), discardPile.tiles, owner.getConnection());
        TilePiece.decodeInto(values.getRequired(KEYS[8]).getText(), pool.tiles, owner.getConnection());
        for (int i = 0; i < slots.length; i++) {
            List<TilePiece> tile = new ArrayList<>();
            TilePiece.decodeInto(values.getRequired(KEYS[4] + i).getText(), tile, owner.getConnection());
            slots[i].tile = tile.isEmpty() ? null : tile.get(0);
        }
        declarer = values.getRequired(KEYS[5]).asInt();
        lastPlayer = values.getRequired(KEYS[6]).asInt();
        for (ElementReader meld : reader.getChildren()) {
            List<TilePiece> tiles = new ArrayList<>();
            TilePiece.decodeInto(meld.getAttributes().getRequired(KEYS[7]).getText(), tiles, owner.getConnection());
            table.addGroup(new NormalizedGroup(owner, tiles));
        }
    }

    /** A new board with the whole tile set of the state's rules, to check a board's tiles against. */
    public static GameSnapshot createFor(Config owner) {
        return new GameSnapshot(owner);
    }

    /** Whether the other board holds the same tiles in the same places. */
    public boolean matches(GameSnapshot other) {
        for (int i = 0; i < racks.length; i++) {
            if (!racks[i].getTiles().equals(other.racks[i].getTiles())) {
                return false;
            }
        }
        Set<List<TilePiece>> melds = new HashSet<>();
        for (TileGroup meld : table.getGroups()) {
            melds.add(new ArrayList<>(meld.getTiles()));
        }
        Set<List<TilePiece>> otherMelds = new HashSet<>();
        for (TileGroup meld : other.table.getGroups()) {
            otherMelds.add(new ArrayList<>(meld.getTiles()));
        }
        return melds.equals(otherMelds) && drawPile.tiles.equals(other.drawPile.tiles)
                && discardPile.tiles.equals(other.discardPile.tiles) && pool.tiles.equals(other.pool.tiles)
                && slots[0].tile == other.slots[0].tile && slots[1].tile == other.slots[1].tile;
    }

    public void restoreInto(GameView2 view) {
        view.getHandPanel().setScrollState(this.snapshot);
    }

    public Config getOwner() {
        return owner;
    }

    public Rack getRack(int seat) {
        return racks[seat];
    }

    public Rack handOf(int seat) {
        return racks[seat];
    }

    public Rack getPlayer(int seat) {
        return racks[seat];
    }

    public Board getTable() {
        return table;
    }

    public Board current() {
        return table;
    }

    /** The face-down pile the players draw from; the deal takes its tiles from it too. */
    public Pile getDrawPile() {
        return drawPile;
    }

    public Pile getDeck() {
        return drawPile;
    }

    /** The draw pile, under the name the computer player and the turn states draw from. */
    public Pile getPool() {
        return drawPile;
    }

    public Pile getDiscardPile() {
        return discardPile;
    }

    /** One of the two slots a discarded tile lies in until the next player has seen it. */
    public Spot getSlot(int index) {
        return slots[index];
    }

    public Spot getSpot(int index) {
        return slots[index];
    }

    /** The slot a discarded tile lies in, or -1 when both are empty. */
    public int getMarkedIndex() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].tile != null) {
                return i;
            }
        }
        return -1;
    }

    public Set<TilePiece> getSelection() {
        return selection;
    }

    /** True when the player's rack holds all the tiles. */
    public boolean holds(int seat, Collection<TilePiece> tiles) {
        return racks[seat].getTiles().containsAll(tiles);
    }

    /** Gives the player the tiles back, e.g. those the screen holds picked up. */
    public void putTiles(int seat, Collection<TilePiece> tiles) {
        racks[seat].addTiles(tiles);
    }

    /** Moves the tiles from the rack that holds them all onto the group; false when no rack does. */
    public boolean place(List<TilePiece> tiles, TileGroup group) {
        for (Rack rack : racks) {
            if (rack != null && rack.takeTiles(tiles)) {
                for (TilePiece tile : tiles) {
                    group.placeTile(tile);
                }
                return true;
            }
        }
        return false;
    }

    public int getDeclarer() {
        return declarer;
    }

    /** The player who declared the end of the game; the others get one more turn up to the one before him. */
    public void declare(int seat) {
        declarer = seat;
        lastPlayer = seat;
    }

    public int getLastPlayer() {
        return lastPlayer;
    }

    public GameSnapshot getTurnState() {
        return this;
    }

    /** The active player is tracked while the owner's game runs. */
    public boolean isTracking() {
        return owner != null && owner.isInGame();
    }

    public void setActivePlayer(int seat) {
        activePlayer = seat;
    }

    public int getActivePlayer() {
        return activePlayer;
    }

    /** Every tile on the board, wherever it lies. */
    public List<TilePiece> getTiles() {
        List<TilePiece> all = new ArrayList<>();
        for (Rack rack : racks) {
            all.addAll(rack.getTiles());
        }
        Set<TilePiece> onTable = new HashSet<>();
        table.collectTiles(onTable);
        all.addAll(onTable);
        all.addAll(drawPile.tiles);
        all.addAll(discardPile.tiles);
        all.addAll(pool.tiles);
        for (Spot slot : slots) {
            if (slot.tile != null) {
                all.add(slot.tile);
            }
        }
        return all;
    }

    /** The number of tiles on the board, which the rules fix. */
    public int getRuleMask() {
        return getTiles().size();
    }

    public void write(IndentedWriter writer) {
        toEntity().writeTo(writer);
    }

    /** The board as the entity that the reading constructor takes. */
    public Command toEntity() {
        Command board = new Command(null, null);
        for (int i = 0; i < racks.length; i++) {
            board.setProperty(KEYS[0] + i, new TextValue(racks[i].encode()));
        }
        board.setProperty(KEYS[2], new TextValue(TilePiece.encodeAll(drawPile.tiles, owner.getConnection())));
        board.setProperty(KEYS[3], new TextValue(TilePiece.encodeAll(discardPile.tiles, owner.getConnection())));
        board.setProperty(KEYS[8], new TextValue(TilePiece.encodeAll(pool.tiles, owner.getConnection())));
        for (int i = 0; i < slots.length; i++) {
            board.setProperty(KEYS[4] + i, new TextValue(slots[i].tile == null ? "" : slots[i].tile.encode(owner.getConnection())));
        }
        board.setProperty(KEYS[5], new TextValue(Integer.toString(declarer)));
        board.setProperty(KEYS[6], new TextValue(Integer.toString(lastPlayer)));
        for (TileGroup meld : table.getGroups()) {
            Command entry = new Command(null, null);
            entry.setProperty(KEYS[7], new TextValue(TilePiece.encodeAll(meld.getTiles(), owner.getConnection())));
            board.addChild(entry);
        }
        return board;
    }

    /** Plays a recorded move: tiles into and out of the mover's rack, the piles, the slots and new melds on the table. */
    public void apply(TileRenderer move) {
        Rack rack = racks[move.getPlayer()];
        TileGroup meld = null;
        MeldGroup target = null;
        float position = 0.0F;
        for (TileRenderer.Change c : move.getChanges()) {
            Set<TilePiece> one = c.tile == null ? Collections.<TilePiece>emptySet() : Collections.singleton(c.tile);
            switch (c.kind) {
                case DRAWN:
                    drawPile.tiles.remove(c.tile);
                    owner.getPhase().onPlace(c.tile);
                    rack.addTiles(one);
                    owner.getPhase().onChange(move.getPlayer());
                    break;
                case TAKEN: discardPile.tiles.remove(c.tile); rack.addTiles(one); break;
                case INCOMING: rack.addTiles(one); break;
                case OUTGOING: rack.takeTiles(one); break;
                case DISCARD: rack.takeTiles(one); discardPile.tiles.add(c.tile); break;
                case SLOT_TILE: slots[c.index].tile = c.tile; break;
                case CLEARED_SLOT: slots[c.index].tile = null; break;
                case NEW_MELD:
                    addMeld(rack, meld, target, position);
                    target = null;
                    meld = new NormalizedGroup(owner);
                    break;
                case PLACED:
                    target = table.groupOf(c.tile);
                    position = c.position;
                    break;
                case MELD_TILE: case MOVED:
                    if (!rack.takeTiles(one)) {
                        MeldGroup from = table.groupOf(c.tile);
                        if (from != null) {
                            from.removeAt(from.getTiles().indexOf(c.tile));
                            if (from.size() == 0) table.removeGroup(from.getGroupId());
                        }
                    }
                    // a meld that does not let the tile go keeps it
                    if (table.groupOf(c.tile) != null) break;
                    if (meld == null) meld = new NormalizedGroup(owner);
                    meld.tiles.add(c.tile);
                    break;
                default: break;
            }
        }
        addMeld(rack, meld, target, position);
        if (meld != null) owner.getPhase().onUpdate();
    }

    /**
     * Lays out the tiles a move has gathered: into the meld at the placed position (tiles that the meld refuses there stay in the hand), or as a
     * new meld judged once all its tiles are in; tiles that form no meld yet stay merged (as a search leaves them to be mended by its next moves).
     */
    private void addMeld(Rack rack, TileGroup meld, MeldGroup target, float position) {
        if (meld != null && meld.size() > 0) {
            if (target != null) {
                TileGroup judged = new NormalizedGroup(owner);
                for (TilePiece tile : meld.getTiles()) judged.placeTile(tile);
                if (judged.size() == meld.size()) target.mergeAt(judged, position);
                if (table.groupOf(meld.getFirstTile()) == null) rack.addTiles(meld.getTiles());
                return;
            }
            meld.ensureValid();
            meld.recomputeState();
            table.addGroup(meld);
        }
    }

    public void writeTo(IndentedWriter writer) {
        write(writer);
    }

    /** A face-down or face-up pile of tiles; the top is the end of the list. */
    public static final class Pile {
        final List<TilePiece> tiles = new ArrayList<>();

        public List<TilePiece> getTiles() {
            return tiles;
        }

        public List<TilePiece> getItems() {
            return tiles;
        }

        public boolean isEmpty() {
            return tiles.isEmpty();
        }

        public boolean isExhausted() {
            return tiles.isEmpty();
        }

        public TilePiece peek() {
            return tiles.isEmpty() ? null : tiles.get(tiles.size() - 1);
        }

        public TilePiece peekTile() {
            return peek();
        }

        /** The tile that many tiles below the top, or null. */
        public TilePiece getTile(int fromTop) {
            int index = tiles.size() - 1 - fromTop;
            return index >= 0 ? tiles.get(index) : null;
        }

        /** Takes the tile off the pile and puts it into the group that carries it on to a rack. */
        public void moveTo(TilePiece tile, TileGroup group) {
            if (tiles.remove(tile)) {
                group.tiles.add(tile);
            }
        }

        public void add(TileGroup group) {
            tiles.addAll(group.getTiles());
        }

        public void add(TilePiece tile) {
            tiles.add(tile);
        }

        public String summary() {
            return tiles.size() + " " + tiles;
        }
    }

    /** A place for one tile. */
    public static final class Spot {
        TilePiece tile;

        public TilePiece getTile() {
            return tile;
        }

        public void setTile(TilePiece tile) {
            this.tile = tile;
        }

        public boolean isFilled() {
            return tile != null;
        }

        public boolean isFree() {
            return tile == null;
        }

        public Constants getKey() {
            return tile == null ? null : tile.getTileType();
        }

        /** Moves the tile into the group. */
        public boolean takeInto(TileGroup group) {
            if (tile == null || !group.canAddTile(tile)) {
                return false;
            }
            group.placeTile(tile);
            tile = null;
            return true;
        }

        /** Takes back the group's single tile. */
        public void putBack(TileGroup group) {
            if (tile == null && group.size() == 1) {
                tile = group.getTileAt(0);
                group.clearTiles();
            }
        }
    }
}
