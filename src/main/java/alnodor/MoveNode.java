/*
 * Represents one step of a move search: a node holds the tile groups played since the root, the
 * tiles they use, and a Config on which those moves have been applied. The public constructor
 * makes a root from a player's current state, while extend and extendWeighted build a child that
 * copies the parent's lists, applies one more move, and classifies itself as valid, complete or
 * failed from markTiles and the rule evaluation. expand, expandAt and expandFirst set the Move2
 * selector before handing the node to MoveSearcher or CandidateScorer. That order matters, because
 * children inherit the selector at construction and read it in their checks. fillBooleans and
 * fillFloats expose features of the node to the rules as named variables.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A node in the move search tree: the moves applied so far and the game
 * state that results from them. Each child works on its own copy of the
 * parent's state, so the parent's state stays unchanged. {@link #extend}
 * yields null for a node that failed.
 */
final class MoveNode implements VariableSource {

    private static final String[] labels = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("")
    };

    /**
     * Incremented by both constructors, so ids rise in creation order across all nodes; toString
     * prints them.
     */
    private static long idCounter = 0;

    private final long id;
    private final TurnPlayer source;

    private final MoveNode parent;
    private final Config state;

    /**
     * Search mode of this node, copied into each child when it is built; the child's legality, win
     * and depth-limit checks read it, so it must be set before children are made.
     */
    private Move2 selector = null;
    /**
     * Current player's rack size at the root, carried unchanged down the tree; for a legal-type
     * selector a non-winning child is valid only below it, e.g. root 14, child 11 is valid and
     * child 14 is not.
     */
    private final int baseScore;
    private final int depth;
    private final List<TileGroup2> moves = new ArrayList<>();
    private final Set<TilePiece> tiles = new HashSet<>();
    /**
     * Depth at which each tile in a valid unsettled group first appeared: entries from the parent
     * are kept, and tiles it lacks get this node's depth.
     */
    private final Map<TilePiece, Integer> tileValues = new HashMap<>();
    private int score = 0;
    private boolean valid;
    private boolean complete = false;
    private boolean failed = false;
    /**
     * Value from the rule evaluation, or the parent's weight plus a difference for nodes made by
     * extendWeighted.
     */
    private float weight = 0f;

    public static final Comparator<MoveNode> byScore = new GroupComparator();
    public static final Comparator<MoveNode> byOrder = new ValueComparator();

    /**
     * Builds a depth-0 root directly on the given state; baseScore and score are read from it.
     */
    public MoveNode(TurnPlayer player, Config state) {
        int flag = SearchFlags.mode;
        id = ++idCounter;
        source = player;
        parent = null;
        this.state = state;
        depth = 0;
        valid = true;
        baseScore = getCurrentEval().tileCount();
        score = this.state.getBoard().getTable().getScore();
        if (BuildInfo.counter != 0) {
            flag++;
            SearchFlags.mode = flag;
        }
    }

    private MoveNode(MoveNode moveNode, TileGroup2 move) {
        int flag = SearchFlags.mode;
        id = ++idCounter;
        source = moveNode.source;
        parent = moveNode;
        state = new Config(moveNode.state);
        selector = moveNode.selector;
        baseScore = moveNode.baseScore;
        depth = moveNode.depth + 1;
        // Moves list the parent's path followed by the new move, so moves always holds the full
        // sequence from the root.
        moves.addAll(moveNode.moves);
        tiles.addAll(moveNode.tiles);
        moves.add(move);
        Collection<TilePiece> moveTiles = move.tilePieces();
        tiles.addAll(moveTiles);
        // Applies the move in three steps: normalize, render onto the state, adjust points. On a
        // runtime failure the node and then every ancestor are logged through logState before the
        // exception is rethrown to the caller.
        try {
            move.normalize(state);
            move.createRenderer(state).applyTo(state);
            state.adjustPoints();
        } catch (RuntimeException ex) {
            state.getHost().getDiagnosticLog().dispatch(DiagnosticLog.PRIMARY_KEY, labels[4] + ex.getMessage() + "\n" + labels[6] + state.getCurrentPlayer() + labels[5] + toString() + "\n" + BytecodeDumper.dumpCode(state) + "\n");
            moveNode.logState();
            throw ex;
        }
        score = state.getBoard().getTable().getScore();
        // True when any table group is still unsettled; markTiles may also set failed.
        boolean marked = markTiles(moveNode.tileValues);
        // With both settings enabled, a child that empties the current player's rack is failed, so
        // extend drops it.
        if (state.getSettings().isEndCheckEnabled() && state.getSettings().isEarlyEndForbidden()) {
            failed = getCurrentEval().hasNoTiles();
        }
        // Checks run in order while SearchFlags.mode is zero, and the first that matches ends the
        // block. Unsettled groups or an unopened rack make the node invalid with no evaluation.
        // Legal-type selectors need an empty rack to win, otherwise fewer tiles than at the root.
        // Spare selectors need the selected slot filled and are not evaluated. Any other selector
        // is valid and evaluated.
        boolean evaluate = false;
        decide: {
            if (marked) {
                valid = false;
                if (flag == 0)
                    break decide;
            }
            if (!getCurrentEval().isOpened()) {
                valid = false;
                if (flag == 0)
                    break decide;
            }
            if (selector.isLegalType()) {
                valid = selector.isWinning()
                        ? getCurrentEval().hasNoTiles()
                        : getCurrentEval().tileCount() < baseScore;
                evaluate = true;
                if (flag == 0)
                    break decide;
            }
            if (selector.isSpare()) {
                valid = state.getBoard().getSlot(selector.getIndex()).isFilled();
                if (flag != 0) {
                    valid = true;
                    evaluate = true;
                }
            } else {
                valid = true;
                evaluate = true;
            }
        }
        // Only evaluated nodes consult the rules; the value becomes weight. With SearchFlags.mode
        // at zero, REJECT fails the node, PRUNE invalidates it, FINISH completes it, STOP
        // completes and invalidates it, and CONTINUE changes nothing.
        if (evaluate) {
            ExecutionState moveResult = source.getRules().evaluate(this);
            // With tracing on and the phase unfinished, the flow is forced to CONTINUE so the node
            // stays open.
            if (state.getSettings().isTraceEnabled() && !state.getPhase().isFinished())
                moveResult.setFlow(ControlFlow.CONTINUE);
            weight = moveResult.getValue();
            // the cases only fall through while the search flag is set
            switch (moveResult.getFlow()) {
                case CONTINUE:
                    if (flag == 0)
                        break;
                case REJECT:
                    failed = true;
                    if (flag == 0)
                        break;
                case PRUNE:
                    valid = false;
                    if (flag == 0)
                        break;
                case FINISH:
                    complete = true;
                    if (flag == 0)
                        break;
                case STOP:
                    complete = true;
                    valid = false;
                    break;
                default:
                    break;
            }
        }
        if (BytecodeDumper.enabled) {
            getLog().dispatch(DiagnosticLog.PRIMARY_KEY, toString());
        }
    }

    // Reverses the XOR applied to the string constants.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * First gathers tile types from the moves into a set. Then, for each table group that is not
     * settled, it records tile depths when the group is valid, taking the value from map or else
     * this depth. A tile whose type is in the set marks the node failed. Returns whether any
     * unsettled group was found.
     */
    private boolean markTiles(Map<TilePiece, Integer> map) {
        int flag = SearchFlags.mode;
        boolean once = false;
        Set<Constants> mandatory = new HashSet<>();
        for (TileGroup2 movegroup : moves) {
            movegroup.collectTypes(mandatory);
            if (flag != 0)
                break;
        }
        for (TileGroup group : state.getBoard().getTable().getGroups()) {
            if (!group.isSettled()) {
                once = true;
                boolean lastpart = group.isValid();
                Iterator iterator = group.getTiles().iterator();
                while (iterator.hasNext()) {
                    TilePiece tile = (TilePiece) iterator.next();
                    Integer value = map.get(tile);
                    if (value == null)
                        value = depth;
                    if (lastpart) {
                        tileValues.put(tile, value);
                    }
                    if (mandatory.contains(tile.getTileType()))
                        failed = true;
                    if (flag != 0)
                        break;
                }
            }
            if (flag != 0)
                break;
        }
        return once;
    }

    /**
     * For fix-loose selectors the tiles are first re-marked with an empty map, so every tile in a
     * valid unsettled group gets this node's depth, and the node may become failed.
     */
    Collection<MoveNode> expand(Move2 move) {
        selector = move;
        if (selector.isFixLoose()) {
            markTiles(Collections.emptyMap());
        }
        return new MoveSearcher(this).findMoves(move);
    }

    /**
     * Both this and expandFirst reset the selector to a normal move in the default style before
     * CandidateScorer builds a single result.
     */
    MoveNode expandAt(int groupIndex) {
        selector = Move2.newNormal(AdaptiveLevel.defaultStyle);
        return new CandidateScorer(this).buildResult(groupIndex);
    }

    MoveNode expandFirst() {
        selector = Move2.newNormal(AdaptiveLevel.defaultStyle);
        return new CandidateScorer(this).buildDefaultResult();
    }

    /**
     * Each renderer is built against this node's final state, not the state at the point where its
     * move was applied.
     */
    List<TileRenderer> moveDescriptions() {
        int flag = SearchFlags.mode;
        List result = new ArrayList();
        for (TileGroup2 move : moves) {
            result.add(move.createRenderer(state));
            if (flag != 0)
                break;
        }
        return result;
    }

    boolean isValid() {
        return valid;
    }

    boolean isComplete() {
        return complete;
    }

    /**
     * Needs a selector, e.g. with limit 3 an invalid node at depth 3 is exhausted and one at depth
     * 2 is not.
     */
    boolean isExhausted() {
        return !isValid() && depth >= selector.getLimit();
    }

    boolean isAtDepthLimit() {
        return depth == selector.getLimit();
    }

    int getDepth() {
        return depth;
    }

    Rack getCurrentEval() {
        return state.getBoard().getRack(state.getCurrentPlayer());
    }

    Config getState() {
        return state;
    }

    RuleContext getRules() {
        return source.getRules();
    }

    Difficulty getSettings() {
        return source.getDifficulty();
    }

    /**
     * Returns the live set, so changes made by callers alter this node.
     */
    Set<TilePiece> getTiles() {
        return tiles;
    }

    Map<TilePiece, Integer> getTileValues() {
        return tileValues;
    }

    @Override
    public void fillBooleans(Map<String, Boolean> map) {
        int flag = SearchFlags.mode;
        boolean condition1 = false;
        boolean condition2 = false;
        Rack eval = state.getBoard().getRack(state.getCurrentPlayer());
        for (TilePiece tile : tiles) {
            condition1 = condition1 || eval.containsGroup(tile.getTileType());
            condition2 = condition2 || tile.getTileType().isJoker();
            if (flag != 0)
                break;
        }
        map.put(labels[2], condition1);
        map.put(labels[3], state.getBoard().getPool().isEmpty());
        map.put(labels[0], !state.getPhase().isFinished());
        map.put(labels[1], condition2);
    }

    @Override
    public void fillFloats(Map<String, Float> map) {
        int flag = SearchFlags.mode;
        MoveNode root = this;
        while (root.parent != null) {
            root = root.parent;
            if (flag != 0) {
                BuildInfo.counter++;
                break;
            }
        }

        float before = root.state.getBoard().getRack(state.getCurrentPlayer()).tileCount();
        float after = state.getBoard().getRack(state.getCurrentPlayer()).tileCount();
        map.put(labels[12], after);
        map.put(labels[18], before);
        map.put(labels[20], before - after);
        // Only opponents among seats 0 to 3 who still hold tiles count, e.g. 5, 0 and 8 give min
        // 5, max 8 and mean 6.5. With none, min stays 106 and the mean is 0, because n is clamped
        // to 1.
        float min = 106f;
        float sum = 0f;
        float amax = 0f;
        int n = 0;
        for (int k = 0; k < 4; k++) {
            if (k != state.getCurrentPlayer()) {
                float eval = state.getBoard().getRack(k).tileCount();
                if (eval > 0f) {
                    min = Math.min(min, eval);
                    amax = Math.max(amax, eval);
                    sum += eval;
                    ++n;
                }
            }
            if (flag != 0)
                break;
        }
        map.put(labels[14], min);
        map.put(labels[16], sum / Math.max(n, 1f));
        map.put(labels[13], amax);
        float plain = 0f;
        for (TilePiece tile : tiles) {
            if (!tile.getTileType().isJoker()) {
                ++plain;
            }
            if (flag != 0)
                break;
        }
        map.put(labels[15], plain);
        map.put(labels[19], (float) root.score);
        map.put(labels[17], (float) score);
    }

    DiagnosticLog getLog() {
        return state.getHost().getDiagnosticLog();
    }

    @Override
    public String toString() {
        String result = labels[10] + id + labels[11] + depth + " " + moves + labels[8] + tileValues.keySet();
        if (failed) {
            result += labels[9];
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        MoveNode other = (MoveNode) o;
        if (this.moves != other.moves && (this.moves == null || !this.moves.equals(other.moves))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 53 * hash + (this.moves != null ? this.moves.hashCode() : 0);
        return hash;
    }

    /**
     * Logs this node, then recurses through every ancestor up to the root.
     */
    private void logState() {
        state.getHost().getDiagnosticLog().dispatch(DiagnosticLog.PRIMARY_KEY, labels[7] + toString() + "\n" + BytecodeDumper.dumpCode(state));
        if (parent != null) {
            parent.logState();
        }
    }

    static boolean isValidOf(MoveNode node) {
        return node.valid;
    }

    static Map tileValuesOf(MoveNode node) {
        return node.tileValues;
    }

    static float weightOf(MoveNode node) {
        return node.weight;
    }

    /**
     * Returns null for a failed child so callers can skip it.
     */
    public static MoveNode extend(MoveNode moveNode, TileGroup2 move) {
        MoveNode result = new MoveNode(moveNode, move);
        if (result.failed) {
            result = null;
        }
        return result;
    }

    /**
     * Keeps failed children and overwrites any evaluated weight with the parent's weight plus
     * weightDiff.
     */
    public static MoveNode extendWeighted(MoveNode moveNode, TileGroup2 move, float weightDiff) {
        MoveNode result = new MoveNode(moveNode, move);
        result.weight = moveNode.weight + weightDiff;
        return result;
    }

}
