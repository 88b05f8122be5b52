/*
 * Implements a per-kind strategy for a tile group: each concrete handler stands for one kind of
 * meld, and apply() asks findHandler to classify the group and installs the chosen handler through
 * the group's setState. Subclasses supply valuesFor, place and allows; the tile-level helpers
 * valuesForTile and placeTile reach them by wrapping a single tile in a NormalizedGroup built from
 * the group's rule set. A static lastMeld field marks the group whose handler is being swapped, so
 * a second apply() on the same group from inside setState throws instead of recursing. Movability
 * and wildcard checks read the rule set's current phase and settings.
 */
package alnodor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles a meld depending on its current kind; the handler of a
 * meld can be exchanged for a fitting one with {@link #apply()}
 */
abstract class MeldHandler {
    /**
     * The group this handler serves; the handler that replaces it in apply() is built around the
     * same group.
     */
    protected final TileGroup meld;
    /**
     * The rules for building melds
     */
    protected final Config board;

    /**
     * Takes the rule set from the group itself, so the group's ruleSet must already be set when a
     * handler is created.
     */
    protected MeldHandler(TileGroup meld) {
        this.meld = meld;
        this.board = this.meld.ruleSet;
    }

    /**
     * Creates a handler for another group
     * @param group tile group
     * @return handler
     */
    abstract MeldHandler createHandler(TileGroup group);

    abstract void update();

    /**
     * The tests run in a fixed order (exhausted, single loose, run, meld) and the first match
     * wins, so a group passing several tests gets the earliest kind. Returns null when none
     * matches, which apply() turns into an exception.
     */
    final MeldHandler findHandler() {
        MeldHandler result = null;

        if (EmptyGroup.isExhausted(
            this.meld)) {
            result = new EmptyGroup(
                this.meld);
        } else if (MergedTileSet.isSingleLoose(
            this.meld)) {
            result = new MergedTileSet(
                this.meld);
        } else if (RunGroup.isValidGroup(
            this.meld)) {
            result = new RunGroup(
                this.meld);
        } else if (Meld.isValidGroup(
            this.meld)) {
            result = Meld.create(
                this.meld);
        }

        return result;
    }

    /**
     * Changes the handler of the meld
     */
    final void apply() {
        // lastMeld is non-null only while setState of a group runs, so reaching this with the same
        // group means apply() was re-entered; the message then carries the group, the handler
        // class and the phase.
        if (lastMeld == this.meld) {
            StringBuilder text = new StringBuilder();
            text.append(
                    MESSAGES[1])
                .append(
                    this.meld)
                .append(
                    MESSAGES[2])
                .append(
                    this.getClass())
                .append(
                    MESSAGES[3])
                .append(
                    this.board
                    .getPhase());
            // EmptyGroup.describe receives the builder and the group, so the exception text
            // includes whatever it appends about the group.
            EmptyGroup.describe(
                this.meld,text);
            throw new RuntimeException(
                text.toString());
        }

        MeldHandler handler = this.findHandler();

        // None of the four kinds in findHandler fits the group's current contents.
        if (handler == null) {
            throw new RuntimeException(
                MESSAGES[0] +
                this.meld);
        }

        // The guard is set just around setState and cleared only after it returns normally; if
        // setState throws, lastMeld still holds this group.
        lastMeld = this.meld;
        this.meld.setState(
            handler);
        lastMeld = null;
    }

    /**
     * Base default is null; a non-null Meld or RunGroup comes only from a subclass that overrides
     * these accessors.
     */
    Meld asMeld() {
        return null;
    }

    RunGroup asRun() {
        return null;
    }

    /**
     * The base handler reports the group as not valid unless a subclass overrides this.
     */
    boolean isValid() {
        return false;
    }

    /**
     * Creates the list of values for the given group
     * @param missingTiles tile group
     */
    abstract List<Float> valuesFor(TileGroup missingTiles);

    /**
     * Wraps the one tile in a NormalizedGroup with the group's rule set and delegates to
     * valuesFor, so single-tile and group queries share one implementation.
     */
    List<Float> valuesForTile(TilePiece target) {
        return this.valuesFor(new NormalizedGroup(
            this.meld.ruleSet,
            target));
    }

    /**
     * Places the group at the given position
     * @param pos match position
     * @param missingTiles tile group
     */
    abstract void place(
        float     pos,
        TileGroup missingTiles);

    /**
     * Same wrapping as valuesForTile, delegating to place with the given position.
     */
    void placeTile(
        float     pos,
        TilePiece tile) {
        this.place(pos,
            new NormalizedGroup(
            this.meld.ruleSet,tile));
    }

    /**
     * Determines whether to use the given option
     * @param comboIx index in values
     * @return correctness
     */
    abstract boolean allows(
        int comboIx);

    /**
     * Returns tile indexes of the group; when the first tile lies outside the current phase the
     * set stays empty, otherwise the loop adds indexes, e.g. {0,1,2,3} for a four-tile group. The
     * possible flag is not read in this base version.
     */
    Set<Integer> positions(
        boolean possible) {
        final boolean traceRun = TileGroup.moves != 0;
        Set<Integer> noUse = new HashSet<Integer>();
        
        if (this.board.getPhase().includes(
            this.meld.getFirstTile()))
        {
            for (int a = 0;
                a < this.meld.size();++a)
            {
                noUse.add(a);
                
                if (traceRun)
                {
                    break;
                }
            }
        }
            
        return noUse;
    }

    /**
     * Removes straight from the group's tile list without reclassifying the group; apply() is what
     * changes the handler.
     */
    void removeAt(int position) {
        this.meld.tiles
            .remove(
            position);
    }

    /**
     * True only when the tile at pos is a joker, the offered group is exactly one non-joker tile,
     * and either REPLACE is disabled or the group's joker flag is set. Example: joker at pos 2,
     * offered group holds one plain tile, REPLACE disabled gives true; the same with REPLACE
     * enabled and joker flag false gives false.
     */
    protected final boolean canReplace(int pos,
        TileGroup group) {
        boolean result = this.meld.getTileAt(
                pos)
                .getTileType().isJoker() &&
                group.size() == 1 &&
                !group.getTileAt(0)
                .getTileType().isJoker() &&
                (!this.board.getSettings().isEnabled(
                    ActionType.REPLACE) ||
        this.meld.joker);

        return result;
    }

    int getScore() {
        return 0;
    }

    int getTotal() {
        return 0;
    }

    /**
     * Base behaviour only resets the given state.
     */
    void resetState(
        MoveState state) {
        state.reset();
    }

    /**
     * Base handler draws nothing.
     */
    void paint(final Canvas target) {
    }

    /**
     * Adds the tile at each index from positions(possible); since tiles is a set, a tile already
     * present is not added twice.
     */
    public final void collectTiles(
        Set<TilePiece> tiles,
        boolean possible) {
        final boolean traceRun = TileGroup.moves != 0;
        for (Integer index :
            this.positions(possible)) {
            tiles
                .add(this.meld.getTileAt(
                        index));
            
            if (traceRun)
            {
                break;
            }
        }
    }

    /**
     * Checks whether the key tile of the meld is in the current phase and
     * either no wildcard lies outside the phase, or fixed melds are off
     * and the meld has at least three tiles
     * @return result of the check
     */
    public final boolean isMovable() {
        final boolean traceRun = TileGroup.moves != 0;
        boolean result = false;

        if (!this.board.getPhase()
            .includes(this.meld.getFirstTile())) {
            result = false;
        } else {
            // Looks for a joker that the current phase does not include; finding one decides the
            // rest of the check.
            boolean containsFixed = false;

            for (TilePiece tile :
                this.meld.tiles) {
                boolean fixed = tile.getTileType()
                        .isJoker();

                if (fixed &&
                    !this.board.getPhase()
                    .includes(tile)) {
                    containsFixed = true;
                    
                    if (!traceRun)
                    {
                        break;
                    }
                }
                
                if (traceRun)
                {
                    break;
                }
            }

            // No such joker means movable; with one, the meld is movable only if FIXED_MELD is off
            // and it has at least three tiles. Example: three tiles including an outside joker,
            // FIXED_MELD off gives true; the same meld with two tiles gives false.
            if (!containsFixed) {
                result = true;
            } else if (this.board
                    .getSettings()
                    .isEnabled(ActionType.FIXED_MELD) ||
                this.meld.size() < 3) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Same per-tile test that isMovable applies: a joker the current phase does not include.
     */
    protected final boolean isUnplacedWildcard(
        TilePiece tile) {
        boolean result = tile.getTileType()
                .isJoker() &&
                !this.board.getPhase()
                .includes(tile);

        return result;
    }
    /**
     * Shared by every handler; non-null only during the setState call in apply().
     */
    private static TileGroup lastMeld;
    /**
     * Message fragments for apply(): index 0 prefixes the no-handler message, indexes 1 to 3
     * precede the group, the handler class and the phase.
     */
    private static final String[] MESSAGES;

    static {
        String[] array = new String[4];

        array[0] = "".intern();
        array[1] = "".intern();
        array[2] = "".intern();
        array[3] = "".intern();

        for (int ix = 0; ix < array.length; ++ix) {
            char[] data = array[ix].toCharArray();

            for (int a = 0; 
            	a < (Boolean.TRUE ? data.length : 0); 
            	++a) {
            	data[a] = (char) (
            		data[a] ^ (
            		!(a % 5 == 3) ? (!(a % 5 == 2) ? (!(a % 5 == 1) ?
                        (!(a % 5 == 0) ? 78 : 66) : 119) : 59) : 20));
            }

            array[ix] = new String(data).intern();
        }

        MESSAGES = array;
        MeldHandler.lastMeld = null;
    }
}
