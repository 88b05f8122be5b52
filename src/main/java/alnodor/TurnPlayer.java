/*
 * Plays one computer seat's turn by searching for tile plans and applying them to a shared game
 * state. play() calls takeStep() in a loop until it reports the turn is over, then pauses if
 * needed and hands the state back to the game. takeStep() tries these options in order: end the
 * round early, take the discard top when a lookahead plan uses it, swap tiles with other seats,
 * play a searched plan, and finally draw or play the best option. Every plan comes from
 * searchBestPlan(), a best-first search over MoveNode trees whose queue is cut by difficulty cost
 * and by heap use. simulateTake() temporarily replaces the state field with a copy, so the search
 * must read this.state rather than keep its own reference.
 */
package alnodor;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class TurnPlayer
{
/**
 * Supplies the difficulty, log and lock, and receives every published action as well as endTurn,
 * endRound and error reports.
 */
private final Config2 game;

/**
 * Not final because simulateTake() points it at a copy while it looks ahead and then restores the
 * original; searches and new MoveNodes always read the current value.
 */
private GameState3 state;

/**
 * Moves planned after taking the discard top; takeStep() applies them to the board at once but
 * publishes them only on a later step when the phase is valid, and then clears the list.
 */
private final List<TileRenderer> pendingActions = new ArrayList<TileRenderer>();

/**
 * Milliseconds taken from System.nanoTime() when play() starts; only its value modulo 1000 is
 * used.
 */
private long startTime = 0;

/**
 * Returned by getSavedState(); takeStep() puts the old value back after the simple-plan attempt,
 * whether or not a plan was applied.
 */
private SearchContext savedState;

/**
 * Set from the strict setting at the start of play(); pauseBeforeAction() clears it, so each turn
 * sleeps at most once.
 */
private boolean needsDelay = false;

// the scoring rules the search weighs its plans with
private final RuleContext rules = RuleContext.createEmpty();

// search statistics, for debugging/tuning only
private int nodesVisited = 0;

/**
 * Largest number of search steps that led to a returned plan.
 */
private long deepestLevel = 0;

/**
 * maxDepth and maxQueue record peaks during search, prunedCount totals the nodes dropped, and
 * bestDepth is the deepest returned plan.
 */
private int maxDepth = 0, maxQueue = 0, prunedCount = 0, bestDepth = 0;

public TurnPlayer(Config2 game, GameState3 state, SearchContext savedState)
    {
    super();

    this.game = game;
    this.state = state;
    this.savedState = savedState;
    }

Difficulty getDifficulty()
    {
    return this.game.getDifficulty();
    }

public void play()
    {
    // Keeps a serialized snapshot so the failure log shows the state from before the step that
    // threw.
    String actions = this.state.serialize(true);

    try
        {
        this.startTime = System.nanoTime() / 1000000;
        // Passes a fraction in [0,1): for example, a start of 1234567 ms gives 567 / 1000 = 0.567.
        new DelayedCheck(this.state.getHost(), (this.startTime % 1000) / 1000.f);

        this.needsDelay = this.state.getSettings().isStrict();

        do
            {
            // Refreshed before each step, so after an exception the log holds the state the
            // failing step began with.
            actions = this.state.serialize(true);
            }
        while (takeStep());

        // The pause comes after the last step and before endTurn, so a strict game still waits
        // even when no step paused.
        pauseBeforeAction();

        this.game.endTurn(this.state);
        }
    catch (Exception e)
        {
        // log the failure and hand it to the game
        this.game.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[1] + this.state.getCurrentPlayer() + strings[0] + actions);
        // Any exception ends play() here; endTurn is not called on this path.
        this.game.reportError(e);
        }
    }

private void pauseBeforeAction()
    {
    if (this.needsDelay)
        {
        this.needsDelay = false; // only need to delay once

        // Sleeps 1000 * (1 + 3r) ms with r in [0,1), so between 1 and 4 seconds; r = 0.5 gives
        // 2500 ms. An interrupt only cuts the sleep short.
        try { Thread.sleep((long)(1000.0 *(1.0 + 3.0 * Math.random()))); } catch (InterruptedException ie) { }
        }
    }

/**
 * Returns true when the turn needs another step and false once the seat's final action is done.
 * The order of checks matters: a pending discard plan is published before new plans are searched,
 * and drawing or the best option is used only when no plan applied.
 */
private boolean takeStep()
    {
    // When the round was ended early, nothing else is played.
    if (canActImmediately()) return false;

    boolean canDiscard = this.state.getPhase().isLocked();
    boolean needsPlay = this.state.getPhase().canUndo();
    // Taking the discard top is skipped when the phase also allows undo and the rules require more
    // than one draw.
    if (needsPlay && canDiscard && this.state.getSettings().getRequiredDraws() > 1) canDiscard = false;

    // is it worth taking the top tile of the discard pile?
    if (canDiscard)
        {
        MoveNode bestAfterDiscard = simulateTake();
        if (bestAfterDiscard != null)
            {
            // take the tile for real, then remember and apply the planned moves
            takeDiscard();

            List<? extends GameMove> actions = bestAfterDiscard.moveDescriptions();
            // Stored so the next valid step publishes them; they are applied to the board below
            // without being published yet.
            this.pendingActions.addAll((List<TileRenderer>) actions);

            if (BytecodeDumper.enabled) this.game.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[5] + actions);

            for (GameMove m : actions)
                {
                m.applyToBoard(this.state);
                }

            // Debug logging of the board after the planned moves were applied.
            if (BytecodeDumper.enabled) this.game.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[4] + BytecodeDumper.dumpCode(this.state));

            return true;
            }
        }

    // if enabled, swap tiles with other players so that they are not left hanging
    if (this.state.getSettings().isExtended() && this.state.getPhase().hasEffect()) tryJoinTiles();

    if (this.state.getPhase().isValid())
        {
        // moves planned after taking the discard are published first
        if (!this.pendingActions.isEmpty())
            {
            this.game.publishActions(new ArrayList<TileRenderer>(this.pendingActions));

            this.pendingActions.clear();

            return true;
            }

        // A normal plan is tried first; the simple-style plan below is only a fallback for rules
        // that unlock after opening.
        if (applyPlan(Move2.newNormal(this.game.getDifficulty()))) return true;

        if (this.state.getSettings().unlocksAfterOpening() && this.state.getPhase().hasEffect())
            {
            var saveData = this.savedState;
            boolean applied = applyPlan(Move2.newSimple(AdaptiveLevel.defaultStyle));

            this.savedState = saveData;

            if (applied)
                return true;
            }
        }

    // The phase result picks the closing action: DRAW draws a pool tile and ends, IMMEDIATE or
    // DISCARD plays the best option and ends, and otherwise a phase that still allows undo draws
    // and continues.
    var eval = this.state.getPhase().getResult();

    if (eval == Outcome.DRAW)
        {
        pauseBeforeAction();

        discardTile();

        return false;
        }

    if (eval == Outcome.IMMEDIATE || eval == Outcome.DISCARD)
        {
        // This may end the round, yet playBestOption() still runs afterwards.
        maybeOneMoreRound();

        playBestOption();

        return false;
        }

    if (needsPlay)
        {
        // the turn still lets the seat draw: it draws a tile, then looks for melds again
        discardTile();

        return true;
        }

    // Reached only when the phase result matches none of the cases above and undo is not allowed.
    throw new RuntimeException(strings[3]);
    }

/**
 * Stops at once if the hand of the rack's start seat cannot end its turn. Otherwise, while the
 * current hand can end its turn, it swaps one random duplicate tile with another active seat whose
 * hand can also end its turn, and publishes a snapshot after each swap. The loop stops when the
 * current hand can no longer end its turn or no such seat remains.
 */
private void tryJoinTiles()
    {
    Rack2 rack = this.state.getRack();

    Rack myTiles = this.state.getBoard().handOf(rack.getStart());

    if (myTiles.canEndTurn(false)) return;

    myTiles = this.state.getBoard().handOf(this.state.getCurrentPlayer());
    while (myTiles.canEndTurn(false))
        {
        List<Integer> candidates = new ArrayList<Integer>();
        for (int p : rack.getPlayableIndices())
            {
            if (p == this.state.getCurrentPlayer()) continue;
            if (!rack.slot(p).isActive()) continue;
            if (this.state.getBoard().handOf(p).canEndTurn(false)) candidates.add(p);
            }

        if (candidates.isEmpty()) return;

        // Only the first two candidates can be picked: with [2, 3], nextBoolean true gives seat 2
        // and false gives seat 3; with [1, 2, 3], seat 3 is never chosen.
        int neighbor = candidates.get((candidates.size() == 1 || this.state.getHost().getRandom().nextBoolean()) ? 0 : 1);

        // pick a random pair of tiles to swap
        TilePiece myTile = MiscUtils.pickRandom(myTiles.getDuplicates(false), this.state.getHost().getRandom());
        TilePiece neighborTile = MiscUtils.pickRandom(this.state.getBoard().handOf(neighbor).getDuplicates(false), this.state.getHost().getRandom());

        if (BytecodeDumper.enabled) this.game.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[10] + myTile + strings[8] + neighbor + strings[9] + neighborTile);

        myTiles.swapTile(myTile, this.state.getBoard().handOf(neighbor), neighborTile);

        this.game.publishSnapshot(new GameSnapshot(this.state, this.state.getBoard()));
        }
    }

public boolean hasPlayableMove()
    {
    // Runs a full simple-style search only to learn whether some plan exists; nothing is applied.
    var b = searchBestPlan(Move2.newSimple(this.game.getDifficulty())) != null;

    if (BytecodeDumper.enabled) this.game.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[6] + b);

    return b;
    }

public boolean tryFirstStep()
    {
    return tryAction(true, false);
    }

public boolean tryPlay()
    {
    return tryAction(false, false);
    }

public boolean tryPlayLast()
    {
    return tryAction(false, true);
    }

/**
 * tryAfterOneMoreRound enables the fallback of drawing or playing the best option; lastTry swaps
 * the normal plan for a simple one. On an unopened table only a fix-loose plan is tried, and when
 * it fails the method returns false without the fallback.
 */
private boolean tryAction(boolean tryAfterOneMoreRound, boolean lastTry)
    {
    Boolean b;
    if (this.state.getPhase().isValid())
        {
        boolean opened = this.state.getBoard().getTable().isOpened();
        if (opened)
            b = lastTry ? applyPlan(Move2.newSimple(this.game.getDifficulty())) : applyPlan(Move2.newNormal(this.game.getDifficulty()));
        else // not yet opened
            b = applyPlan(Move2.newFixLoose(this.game.getDifficulty()));

        if (b)
            return true;

        if (!opened)
            return false;
        }

    if (tryAfterOneMoreRound)
        {
        var drawScore = this.state.getPhase().getResult();
        if (drawScore == Outcome.DRAW)
            {
            discardTile();

            // This path ends the turn itself, unlike play(), which ends it after its loop.
            this.game.endTurn(this.state);

            return true;
            }

        if (drawScore == Outcome.IMMEDIATE || drawScore == Outcome.DISCARD)
            {
            playBestOption();

            this.game.endTurn(this.state);

            return true;
            }

        if (this.state.getPhase().canUndo())
            {
            // Draws and returns true without ending the turn, so the caller is expected to try
            // again.
            discardTile();

            return true;
            }
        }

    return false;
    }

public void discardRandom()
    {
    // The hand must hold at least one tile the phase accepts: an empty hand makes nextInt throw,
    // and a hand with no acceptable tile keeps the loop drawing forever.
    List<TilePiece> myTiles = new ArrayList<TilePiece>(this.state.getBoard().handOf(this.state.getCurrentPlayer()).getTiles());

    TilePiece selected;
    do
        {
        selected = myTiles.get(this.state.getHost().getRandom().nextInt(myTiles.size()));
        }
    while (!this.state.getPhase().canAddAll(Collections.singleton(selected)));

    var action = new TileRenderer(this.state);
    action.setDiscard(selected, this.state.getCurrentPlayer());
    action.commit();

    // Applies the discard to the local state and publishes it before the turn is ended.
    applyActions(Collections.singletonList(action));

    this.game.endTurn(this.state);
    }

/**
 * Searches for a plan and applies it if one was found.
 */
private boolean applyPlan(Move2 m)
    {
    // A null tree means the search found neither a valid head nor a complete node.
    MoveNode tree = searchBestPlan(m);
    if (tree != null)
        {
        applyActions(tree.moveDescriptions());

        return true;
        }

    return false;
    }

/**
 * Returns the best plan that uses the discard top, found in a copied state, or null when the pile
 * is empty or the hand already holds that tile type. The real state is not changed; takeStep()
 * takes the tile for real only if a plan was found.
 */
private MoveNode simulateTake()
    {
    TilePiece top = this.state.getBoard().getDiscardPile().peek();
    if (top == null)
        return null;

    // not worth it if I already hold a tile of this type
    for (TilePiece tp : this.state.getBoard().handOf(this.state.getCurrentPlayer()).getTiles())
        {
        if (tp.getTileType() == top.getTileType()) return null;
        }

    // work on a copy of the state
    GameState3 savedState = this.state;
    this.state = new GameState3(this.state);
    // The copy's phase is restarted before the take so the search sees a fresh phase.
    this.state.getPhase().start();

    // take the tile in the copy
    TileRenderer val = new TileRenderer(this.state);
    val.setTaken(top);
    val.assignTo(this.state, this.state.getCurrentPlayer());
    val.applyToBoard(this.state);

    // Searches the copy, because searchBestPlan() reads this.state, which points at the copy here.
    MoveNode res = searchBestPlan(Move2.newParticularCard(this.game.getDifficulty(), top));

    // restore state
    this.state = savedState;

    return res;
    }

/**
 * Only under immediate scoring, in a ready phase and with tier 4 unlocked does the seat consider
 * ending the round; a valid phase with a winning plan returns false so that plan is played
 * instead.
 */
private boolean canActImmediately()
    {
    if (this.state.getSettings().getScoringMode() == ScoringMode.IMMEDIATE && this.state.getPhase().isReady() && this.game.getDifficulty().unlockedTier4)
        {
        // do not finish early if a winning plan can be played
        if (this.state.getPhase().isValid())
            {
            var hasFinalMove = hasFinalMove();
            if (!hasFinalMove)
                return sampleOpponentHands(false);

            return false;
            }

        return sampleOpponentHands(false);
        }
    
    return false;
    }

private void maybeOneMoreRound()
    {
    if (this.state.getSettings().getScoringMode() == ScoringMode.ONE_MORE_ROUND && this.state.getPhase().isReady() && !this.state.getBoard().handOf(this.state.getCurrentPlayer()).hasNoTiles() && this.game.getDifficulty().unlockedTier4)
        sampleOpponentHands(true);
    }

/**
 * Estimates opponent hands from tiles whose location is unknown and ends the round only if five
 * random deals all score at least this seat's own hand score. The counts start at 2 jokers (when
 * used) plus 8 of each rank 1 to 13; known tiles are then subtracted. Seats 0 to 3 are dealt;
 * empty hands are skipped.
 */
private boolean sampleOpponentHands(boolean roundOff)
    {
    int[] sumCards = new int[14];    // slot 0 counts jokers, slots 1..13 the tile values

    sumCards[0] = this.state.getSettings().hasJokers() ? 2 : 0;
    for (int r = 1; r <= 13; r++)
        {
        sumCards[r] = 8;
        }

    // remove all tiles whose location is known
    Set<TilePiece> tilesInPlay = new HashSet<TilePiece>();
    tilesInPlay.addAll(this.state.getBoard().handOf(this.state.getCurrentPlayer()).getTiles());
    this.state.getBoard().getTable().collectTiles(tilesInPlay);
    // Only spots 0 and 1 are checked.
    for (int p = 0; p < 2; p++)
        {
        TilePiece tile = this.state.getBoard().getSpot(p).getTile();
        if (tile != null)
            tilesInPlay.add(tile);
        }

    TilePiece top = this.state.getBoard().getDiscardPile().peek();
    if (top != null)
        tilesInPlay.add(top);

    for (TilePiece t : tilesInPlay)
        {
        // Jokers are removed through rank 0, so their value in the pool is 0.
        sumCards[t.getTileType().getRank()]--;
        }

    if (Config3.current.isEnabled(7))
        {
        new BackgroundTask2(this.state.getHost().getWorker());
        }

    List<Integer> tiles = new ArrayList<Integer>();
    for (int t = 0; t < sumCards.length; t++)
        {
        for (int i = 0; i < sumCards[t]; i++)
            {
            // Each entry is a tile's rank, so summing entries gives a hand's value.
            tiles.add(t);
            }
        }

    // bail out if any of the random hands we generate are too good
    int treshhold = this.state.getSettings().scoreTiles(this.state.getBoard().handOf(this.state.getCurrentPlayer()).getTiles());

    for (int t = 0; t < 5; t++)
        {
        int pile = 0;
        Collections.shuffle(tiles);

        for (int i = 0; i < 4; i++)
            {
            if (i == this.state.getCurrentPlayer()) continue;

            int remaining = this.state.getBoard().handOf(i).tileCount();
            if (remaining == 0) continue;

            int potential = 0;
            for (int r = 0; r < remaining; r++)
                {
                potential += tiles.get(pile++);
                }

            // Example: an opponent dealt 5, 0 and 9 sums to 14; roundOff halves it to 7, and with
            // a threshold of 10 the method returns false.
            if (roundOff) potential /= 2;

            if (potential < treshhold) return false;
            }
        }

    // no sampled opponent hand is below our threshold, so end the round
    this.game.endRound(this.state);

    return true;
    }

private boolean hasFinalMove()
    {
    // Only a plan meeting the winning goal counts here.
    var foundHot = searchBestPlan(Move2.newWinning(this.game.getDifficulty())) != null;

    return foundHot;
    }

/**
 * The same list is applied to this.state first and then published, so the local state matches what
 * the game receives.
 */
private void applyActions(List<? extends GameMove> actions)
    {
    for (GameMove a : actions)
        {
        a.applyToBoard(this.state);
        }

    this.game.publishActions(actions);
    }

/**
 * Best-first search for a plan that meets the given goal; returns null if none was found.
 */
private MoveNode searchBestPlan(Move2 m)
    {
    List<MoveNode> nodes = new LinkedList<MoveNode>();
    nodes.add(new MoveNode(this, this.state));

    List<MoveNode> winning = new ArrayList<MoveNode>();

    MemoryMXBean memBean = null;
    try
        {
        // If the bean cannot be obtained, memBean stays null and the heap loop below never runs.
        memBean = ManagementFactory.getMemoryMXBean();
        }
    catch (Throwable t)
        {
        // search without the memory check
        }

    MemoryUsage usage = null;
    int steps = 0;
    while (!nodes.isEmpty())
        {
        this.nodesVisited++;
        steps++;
        this.maxQueue = Math.max(this.maxQueue, nodes.size());

        // Removing index 0 from a LinkedList is cheap, and the list is re-sorted each step, so the
        // head is always the best-scored node.
        MoveNode nextStep = nodes.remove(0);
        this.maxDepth = Math.max(this.maxDepth, nextStep.getDepth());

        Collection<? extends MoveNode> generatedNodes;
        synchronized (this.game.getLock())
            {
            generatedNodes = nextStep.expand(m);
            }

        for (var it = generatedNodes.iterator(); it.hasNext(); )
            {
            MoveNode n = it.next();
            if (n.isComplete())
                {
                winning.add(n);

                if (n.isValid())
                    {
                    it.remove();
                    }
                }
            }

        nodes.addAll(generatedNodes);

        Collections.sort(nodes, MoveNode.byScore);

        if (nodes.isEmpty()) break;

        if (nodes.get(0).isValid())
            {
            if (BytecodeDumper.enabled) this.state.getHost().getTrace().log((Object) (strings[2] + nodes.get(0)));

            this.bestDepth = Math.max(this.bestDepth, nodes.get(0).getDepth());
            this.deepestLevel = Math.max(this.deepestLevel, steps);
            return nodes.get(0);
            }

        // limit the queue to a width that shrinks with every step
        int pruneAt = Math.max(0, this.game.getDifficulty().cost - steps);
        if (nodes.size() > pruneAt)
            {
            this.prunedCount += (nodes.size() - pruneAt);

            nodes.subList(pruneAt, nodes.size()).clear();
            }

        // if heap space runs low, drop the worst tenth of the nodes and collect garbage
        while (memBean != null && nodes.size() > 1)
            {
            usage = memBean.getHeapMemoryUsage();
            // Stops trimming once at least 2 MiB of committed heap is free; otherwise it drops the
            // lowest-scored tenth (at least one) and retries, but always keeps one node.
            if (usage.getUsed() + 2 * 1024 * 1024 < usage.getCommitted()) break;

            int at = Math.max(1, nodes.size() / 10);

            this.prunedCount += at;
            nodes.subList(nodes.size() - at, nodes.size()).clear();
            System.gc();
            }
        }

    if (!winning.isEmpty())
        {
        // Collected plans are ranked by order, not score.
        Collections.sort(winning, MoveNode.byOrder);

        if (BytecodeDumper.enabled) this.state.getHost().getTrace().log((Object) (strings[2] + winning.get(0)));

        this.bestDepth = Math.max(this.bestDepth, winning.get(0).getDepth());
        this.deepestLevel = Math.max(this.deepestLevel, steps);
        return winning.get(0);
        }

    return null;
    }

private void playBestOption()
    {
    Move m = this.state.getSettings();

    // With an empty hand nothing is published.
    if (this.state.getBoard().handOf(this.state.getCurrentPlayer()).hasNoTiles()) return;

    List<MoveNode> depth1 = new ArrayList<MoveNode>();
    depth1.add(new MoveNode(this, this.state));

    if (!this.state.getPhase().hasEffect() && m.getOpLevel() == OpLevel.PLAYABLE)
        {
        // Spot 1 is extended after spot 0, so a plan already extended at spot 0 can be extended
        // again.
        extendPlans(depth1, 0);
        extendPlans(depth1, 1);
        }

    if (m.isDebug())
        {
        // In debug mode every plan is pushed one step deeper before ranking.
        rewritePlans(depth1);
        }

    Collections.sort(depth1, MoveNode.byScore);

    pauseBeforeAction();

    // The list always holds at least the starting node here, so the guard applies only if
    // rewriting changed that.
    if (!depth1.isEmpty())
        applyActions(depth1.get(0).moveDescriptions());
    }

/**
 * Adds at most one node to depth1: the best-scored plan extended at the given spot. Plans whose
 * evaluation holds no more than failLimit tiles (2 in debug, otherwise 1) are skipped. A free spot
 * extends the plan itself; an occupied spot needs tier 5 and a spare plan, which is searched from
 * the turn's current state, not from d.
 */
private void extendPlans(List<MoveNode> depth1, int neighbor)
    {
    int failLimit = this.state.getSettings().isDebug() ? 2 : 1;

    List<MoveNode> perNeighbour = new ArrayList<MoveNode>();
    for (MoveNode d : depth1)
        {
        if (d.getCurrentEval().tileCount() <= failLimit) continue;

        Set<MoveNode> possible = new HashSet<MoveNode>();
        if (!d.getState().getBoard().getSpot(neighbor).isFree())
            {
            if (this.game.getDifficulty().unlockedTier5)
                {
                MoveNode best = searchBestPlan(Move2.newSpare(this.game.getDifficulty(), neighbor));
                if (best != null)
                    {
                    possible.add(best);
                    }
                }
            }
        else possible.add(d);

        for (MoveNode post : possible)
            {
            // A null result means the plan cannot be extended at this spot.
            MoveNode newNode = post.expandAt(neighbor);
            if (newNode != null)
                {
                perNeighbour.add(newNode);
                }
            }
        }

    // keep only the best extended plan
    Collections.sort(perNeighbour, MoveNode.byScore);

    if (!perNeighbour.isEmpty()) depth1.add(perNeighbour.get(0));
    }

private void rewritePlans(List<MoveNode> depth1)
    {
    List<MoveNode> furtherDown = new ArrayList<MoveNode>();
    for (MoveNode d : depth1)
        {
        // Plans whose seat has no tiles left are kept as they are, since there is nothing to
        // expand.
        if (d.getState().getBoard().handOf(d.getState().getCurrentPlayer()).hasNoTiles())
            {
            // plans that empty the hand are kept as they are
            furtherDown.add(d);
            }
        else
            {
            furtherDown.add(d.expandFirst());
            }
        }

    depth1.clear();
    depth1.addAll(furtherDown);
    }

private void discardTile()
    {
    // Draws the top of the pool for the current seat, then applies and publishes it as one action.
    TilePiece card = this.state.getBoard().getPool().peek();

    var action = new TileRenderer(this.state);
    action.setDrawn(card);
    action.assignTo(this.state, this.state.getCurrentPlayer());

    applyActions(Collections.singletonList(action));

    if (BytecodeDumper.enabled) this.game.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[7] + card + "\n" + BytecodeDumper.dumpCode(this.state));

    // In debug mode, an exhausted pool publishes a reshuffle right after the draw.
    if (this.state.getBoard().getPool().isExhausted() && state.getSettings().isDebug())
        {
        applyActions(Collections.singletonList(new ShuffleSetup(this.state)));
        }
    }

private void takeDiscard()
    {
    // Takes the discard top for the current seat; takeStep() calls this only after simulateTake()
    // found a plan for that tile.
    TilePiece top = this.state.getBoard().getDiscardPile().peek();

    var action = new TileRenderer(this.state);
    action.setTaken(top);
    action.assignTo(this.state, this.state.getCurrentPlayer());

    applyActions(Collections.singletonList(action));

    if (BytecodeDumper.enabled) this.game.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[11] + top + "\n" + BytecodeDumper.dumpCode(this.state));
    }

RuleContext getRules()
    {
    return this.rules;
    }

SearchContext getSavedState()
    {
    return this.savedState;
    }

// message texts, stored XOR-encoded
private static final String[] strings;
/**
 * Each character is XORed with the five-entry key, cycling every five characters, and the result
 * is interned; the other methods index the array by position.
 */
static
    {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    int[] key = { 58, 43, 113, 19, 78 };
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
        {
        char[] chars = encoded[i].toCharArray();
        for (int n = 0; n < chars.length; n++)
            {
            chars[n] = (char) (chars[n] ^ key[n % 5]);
            }
        strings[i] = new String(chars).intern();
        }
    }
}
