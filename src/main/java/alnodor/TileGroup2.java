/*
 * Holds an ordered list of CardAction tiles plus one RequestHandler state describing a pending
 * placement, and builds a TileRenderer from both. The query methods test the tiles against a
 * condition such as acceptance, following, being terminal or holding a joker. tryPlace, setPhase
 * and reset replace the state. normalize reorders the tiles; while state is still the empty
 * default it may first remove the tiles of a matching board group and derive a new state from it.
 * createRenderer applies the tiles in list order and then the state.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A group of {@link CardAction}s together with the state derived from them.
 */
final class TileGroup2 {

    /**
     * Order matters: normalize rearranges it, createRenderer applies tiles in this order, and
     * equals compares it.
     */
    private final List<CardAction> tiles = new ArrayList<>();
    /**
     * The board-group search in normalize runs only while this is the very EMPTY_STATE instance,
     * compared by identity.
     */
    private RequestHandler state = EMPTY_STATE;
    private static final String TO_STRING_PART = decrypt("");
    private static final RequestHandler EMPTY_STATE = new NullRequestHandler();
    /**
     * A separate instance from EMPTY_STATE, so after reset normalize no longer searches board
     * groups.
     */
    private static final RequestHandler RESET_STATE = new EmptyToken();

    public TileGroup2() {
    }

    /**
     * Copies the tile references into this group's own list, so later adds or reorders do not
     * affect the other group, while the CardAction objects and the state are shared.
     */
    TileGroup2(TileGroup2 other) {
        tiles.addAll(other.tiles);
        state = other.state;
    }

    // decodes the obfuscated string constants
    private static String decrypt(String text) {
        // XORs each character with one of five keys, chosen by its index modulo 5, and interns the
        // result.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    void addTile(CardAction action) {
        tiles.add(action);
    }

    /**
     * Returns false and leaves state unchanged when a tile rejects the entry's tile. On success
     * state becomes a TileDelta for that tile and weight. An empty group accepts any entry.
     */
    boolean tryPlace(TileEntry entry) {
        int flag = Config2.flag;
        for (CardAction a : tiles) {
            if (!a.accepts(entry.getTile())) {
                return false;
            }
            if (flag != 0) {
                break;
            }
        }

        setState(entry.getTile(), entry.getWeight());
        return true;
    }

    private void setState(TilePiece tile, float weight) {
        state = new TileDelta(this, tile, weight);
    }

    /**
     * Replaces any placement state with an IndexedNode for the phase.
     */
    void setPhase(int phase) {
        state = new IndexedNode(this, phase);
    }

    void reset() {
        state = RESET_STATE;
    }

    /**
     * Returns true for an empty group.
     */
    boolean allFollow(CardAction next) {
        int flag = Config2.flag;
        boolean result = true;

        for (CardAction a : tiles) {
            if (!a.canFollow(next)) {
                result = false;
                if (flag == 0) {
                    return result;
                }
            }
            if (flag != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns false for an empty group, while allTilesReady and isFirstReady return true for one.
     */
    boolean anyTileReady() {
        int flag = Config2.flag;
        for (CardAction a : tiles) {
            if (a.isTerminal()) {
                return true;
            }
            if (flag != 0) {
                break;
            }
        }
        return false;
    }

    boolean allTilesReady() {
        int flag = Config2.flag;
        for (CardAction a : tiles) {
            if (!a.isTerminal()) {
                return false;
            }
            if (flag != 0) {
                break;
            }
        }
        return true;
    }

    boolean isFirstReady() {
        return tiles.isEmpty() ? true : tiles.get(0).isTerminal();
    }

    boolean containsJoker() {
        int flag = Config2.flag;
        for (CardAction a : tiles) {
            if (a.getRack().isJoker()) {
                return true;
            }
            if (flag != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Without a joker among the tiles or in the new action, the action is allowed. Otherwise every
     * distinct action, including the new one, is tested against the phase. A second joker that
     * cannot be dropped rejects at once, and the final result is false only when a joker and a
     * regular card both fail. E.g. only a failing regular card gives true, while a failing joker
     * plus a failing regular card gives false.
     */
    boolean canAddWith(Config config, CardAction action) {
        int flag = Config2.flag;
        if (!containsJoker() && !action.getRack().isJoker()) {
            return true;
        }

        CardAction jokerCard = null;
        boolean connected = true;
        Set<CardAction> all = new HashSet<>();
        all.addAll(tiles);
        all.add(action);

        for (CardAction a : all) {
            if (!config.getPhase().canDropOn(a.getCard())) {
                if (a.getRack().isJoker()) {
                    if (jokerCard != null) {
                        return false;
                    }
                    jokerCard = a;
                    if (flag != 0) {
                        return false;
                    }
                } else {
                    connected = false;
                }
            }
            if (flag != 0) {
                break;
            }
        }

        return connected || jokerCard == null;
    }

    int tileCount() {
        return tiles.size();
    }

    /**
     * Fewer than two tiles stay as they are. Otherwise the ranks of the non-joker tiles decide:
     * differing ranks lead to moveEndGroup, and equal ranks or only jokers lead to moveBestGroup,
     * e.g. 4, 4, joker goes to moveBestGroup and 4, 5 to moveEndGroup.
     */
    public void normalize(Config config) {
        int flag = Config2.flag;
        if (tiles.size() < 2) {
            // nothing to do
            return;
        }

        int number = 0;
        boolean mixed = false;
        for (CardAction a : tiles) {
            if (!a.getRack().isJoker()) {
                int value = a.getRack().getRank();
                // 0 marks that no rank has been seen yet, so a tile with rank 0 does not fix the
                // rank.
                if (number == 0) {
                    number = value;
                    if (flag == 0) {
                        continue;
                    }
                }
                if (number != value) {
                    mixed = true;
                    if (flag == 0) {
                        break;
                    }
                }
            }
            if (flag != 0) {
                break;
            }
        }

        if (mixed) {
            moveEndGroup(config);
            if (flag == 0) {
                return;
            }
        }

        moveBestGroup(config);
    }

    private void moveEndGroup(Config config) {
        int flag = Config2.flag;

        // otherwise first, check for an appropriate group
        if (state == EMPTY_STATE) {
            Board board = config.getBoard().current();
            TileGroup group = null;

            // check start tile for group
            TileGroup headGroup = board.groupOf(tiles.get(0).getCard());
            // A head group must cover tiles counted forward from index 0, and a tail group tiles
            // counted backward from the last index, with no tile outside the group in between.
            if (headGroup == null || !isGroupFrom(headGroup, 0, 1)) {
                headGroup = null; // not compatible
            }

            // check last tile for group
            int lastIndex = tiles.size() - 1;
            TileGroup tailGroup = board.groupOf(tiles.get(lastIndex).getCard());
            if (tailGroup == null || !isGroupFrom(tailGroup, lastIndex, -1)) {
                tailGroup = null; // not compatible
            }

            // in case of equality prefer the start group
            if (tailGroup != null && (headGroup == null || tailGroup.size() > headGroup.size())) {
                group = tailGroup;
            } else {
                group = headGroup;
            }

            if (group != null) {
                applyGroup(config, group);
            }
        }

        // gather the tiles from both ends, alternating between non-final and final ones
        List<CardAction> ready = new LinkedList<>();
        // Each pass prepends, so later passes land in front. Even passes take non-final tiles from
        // the end and then from the start, odd passes take final ones. E.g. A (non-final), B
        // (final), C (non-final) becomes B, A, C. Since each tile is either final or not, a pass
        // that takes nothing is followed by one that does, so the loop ends.
        for (int i = 0, k = tiles.size() - 1, p = 0; i <= k; p++) {
            boolean finalPass = p % 2 != 0;
            while (k >= i && tiles.get(k).isFinal() == finalPass) {
                ready.add(0, tiles.remove(k--));
                if (flag != 0) {
                    break;
                }
            }
            while (i <= k && tiles.get(i).isFinal() == finalPass) {
                ready.add(0, tiles.get(i++));
                if (flag != 0) {
                    break;
                }
            }
            if (flag != 0) {
                break;
            }
        }

        // replace with the reordered tiles
        tiles.clear();
        tiles.addAll(ready);
    }

    /**
     * Counts consecutive tiles from start in direction delta whose cards the group contains. It
     * succeeds only when that count equals the group size, e.g. a 3-card group matching tiles 0 to
     * 2 succeeds, but one matching only tiles 0 and 1 fails.
     */
    private boolean isGroupFrom(TileGroup group, int start, int delta) {
        int flag = Config2.flag;
        int matches = 0;
        for (int i = start; i >= 0 && i < tiles.size(); i += delta) {
            if (!group.contains(tiles.get(i).getCard()) && flag == 0) {
                break;
            }
            matches++;
            if (flag != 0) {
                break;
            }
        }
        return matches == group.size();
    }

    private void moveBestGroup(Config config) {
        int flag = Config2.flag;
        // check for the largest group that is fully contained
        if (state == EMPTY_STATE) {
            Board board = config.getBoard().current();
            // Gathers the board groups holding any tile's card, then picks the largest whose cards
            // all appear among these tiles. Among equal sizes the first one found wins, and that
            // depends on HashSet iteration order.
            Set<MeldGroup> phases = new HashSet<>();
            Set<TilePiece> pieces = new HashSet<>();

            for (CardAction a : tiles) {
                MeldGroup phase = board.groupOf(a.getCard());
                if (phase != null) {
                    phases.add(phase);
                    pieces.add(a.getCard());
                }
                if (flag != 0) {
                    break;
                }
            }
            TileGroup best = null;
            for (TileGroup phase : (Set<TileGroup>) (Set<?>) phases) {
                if (pieces.containsAll(phase.getTiles())) {
                    if (best == null || phase.size() > best.size()) {
                        best = phase;
                    }
                }
                if (flag != 0) {
                    break;
                }
            }
            if (best != null) {
                applyGroup(config, best);
            }
        }

        // move final tiles to the front, keeping their order
        int index = 0;
        // Stable partition, e.g. N1, F1, N2, F2 becomes F1, F2, N1, N2: each final tile is moved
        // to the next front slot.
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isFinal()) {
                if (i > index) {
                    tiles.add(index, tiles.remove(i));
                }
                index++;
            }
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * The group's tiles are removed from this group even when the merge returns no weight. Only
     * the state depends on that weight, and it is set from the group's first tile and the first
     * weight.
     */
    private void applyGroup(Config config, TileGroup group) {
        int flag = Config2.flag;
        Iterator<CardAction> i = tiles.iterator();
        while (i.hasNext()) {
            CardAction a = i.next();
            // remove tile pieces which are used in this group
            if (group.getTiles().contains(a.getCard())) {
                i.remove();
            }
            if (flag != 0) {
                break;
            }
        }
        NormalizedGroup cached = new NormalizedGroup(config);

        for (CardAction a : tiles) {
            cached.placeTile(a.getCard());
            if (flag != 0) {
                break;
            }
        }

        // weigh the remaining tiles against the group; a group that takes them nowhere (a run's end, with the feature bits off) leaves the move as it is
        List<Float> weights = group.mergePositions(cached);
        if (weights.isEmpty()) return;
        float weight = weights.get(0);
        setState(group.getFirstTile(), weight);
    }

    /**
     * The state is applied after the tiles, so it acts on a renderer that already holds them.
     */
    TileRenderer createRenderer(Config config) {
        int flag = Config2.flag;
        TileRenderer renderer = new TileRenderer(config);

        for (CardAction a : tiles) {
            a.apply(renderer);
            if (flag != 0) {
                break;
            }
        }
        state.handle(renderer);

        return renderer;
    }

    /**
     * Returns a new set, so duplicate cards collapse and callers can change it without touching
     * the group.
     */
    Collection<TilePiece> tilePieces() {
        int flag = Config2.flag;
        Set<TilePiece> pieces = new HashSet<>();
        for (CardAction a : tiles) {
            pieces.add(a.getCard());
            if (flag != 0) {
                break;
            }
        }
        return pieces;
    }

    /**
     * Whether duplicate racks are kept depends on the collection the caller passes.
     */
    void collectTypes(Collection<Constants> types) {
        int flag = Config2.flag;
        for (CardAction a : tiles) {
            types.add(a.getRack());
            if (flag != 0) {
                break;
            }
        }
    }

    @Override
    public String toString() {
        // The prefix is Object's toString, so it includes the class name and identity hash.
        return super.toString() + ":" + tiles.toString() + TO_STRING_PART + state;
    }

    /**
     * Two groups are equal when their tile lists are equal in order and their states are equal by
     * the handler's own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        final TileGroup2 other = (TileGroup2) o;
        if (this.tiles != other.tiles && (this.tiles == null || !this.tiles.equals(other.tiles))) {
            return false;
        }
        if (this.state != other.state && (this.state == null || !this.state.equals(other.state))) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same two fields as equals, so equal groups produce the same hash.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 97 * hash + (this.tiles != null ? this.tiles.hashCode() : 0);
        hash = 97 * hash + (this.state != null ? this.state.hashCode() : 0);
        return hash;
    }
}
