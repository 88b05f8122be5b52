/*
 * Turns player moves into board changes on GameScreen2 and records them: taking from slots,
 * placing, melding, drawing, discarding and finishing turns. Most methods add their change to a
 * shared TileRenderer batch through currentBatch. endMove then reports a non-empty batch to the
 * GameListener, clears it and refreshes the board view, so every change between two endMove calls
 * is reported as one. Animated paths queue a TileAnimation followed by step objects on getBoard2.
 * Remote moves are replayed through applyRemoteMove.
 */
package alnodor;

import java.util.Collections;
import java.util.List;

public final class MoveController {
    //-------------   wiring references   --------------------------------------------
    private final GameScreen2 game;
    /**
     * Captured once in the constructor, so this is the listener the host returned at that moment.
     */
    private final GameListener history;
    //------------------------------------------------------------------------------
    private TileRenderer pendingBatch = null;
    /**
     * Set after onSelect performs an action and cleared by reset and endMove. Its negation tells
     * SettingsAction whether this is the first selection since the last move.
     */
    private boolean moveMade = false;
    //------------------------------------------------------------------------------
    public MoveController(
        GameScreen2 game
    ) {
        this.game = game;
        this.history = this.game.getHost().getListener();
    }
    //------------------------------------------------------------------------------
    void reset() {
        pendingBatch = null;
        moveMade = false;
    }
    //------------------------------------------------------------------------------
    public boolean takeFromSlot(int slotIndex, TileGroup group) {
        // The tile is read before takeInto, so the batch records the tile the slot held before the
        // take.
        TilePiece card = game.getBoard().getSlot(slotIndex).getTile();
        boolean result = game.getBoard().getSlot(slotIndex).takeInto(group);
        if (result) {
            currentBatch().addSlotTile(card, slotIndex);
        }
        return result;
    }
    //------------------------------------------------------------------------------
    public void clearSlot(int index, TileGroup group) {
        game.getBoard().getSlot(index).putBack(group);
        currentBatch().addClearedSlot(index);
        endMove();
        game.checkpoint();
    }
    //------------------------------------------------------------------------------
    public Boolean placeOnGroup(
        final Hand hand,
        final TilePiece card,
        TileGroup group
    ) {
        int DEV = GameState3.debugLevel;
        Boolean returning = null;
        boolean result;
        boolean animate = false;
        boolean gameFinished = false;
        Bundle settingRegistry = game.getHost().getSettings();
        // Manual placement is used when either manual-draw or manual sort is on; otherwise tiles
        // are placed sorted and animated. The result has three states: TRUE for a manual
        // placement, FALSE for a sorted one, and null if placement failed. gameFinished means an
        // empty hand in the manual case, but exactly one tile left in the sorted case.
        if ( 
            (settingRegistry.isEnabled(Setting.HAND_OPTION_DRAW_MANUAL)
            ) ||
            (settingRegistry.get(Setting.HAND_SORT_MODE) == SortMode.MANUAL
            )
        ) {
            result = hand.placeManually(card, group);
            gameFinished = hand.isEmpty();
            if (result) {
                returning = true;
            }
        } else {
            result = hand.placeSorted(card, group);
            animate = true;
            gameFinished = (hand.getTiles().size() == 1);
            if (result) {
                returning = false;
            }
        }
        final boolean inHand = (hand instanceof HandZone);
        if (result) {
            if (inHand) {
                // Any open batch is dropped so that the placement starts a fresh one. A HandZone
                // records the tile as incoming; any other hand records it as outgoing.
                resetBatch().addIncoming(card);
                if (DEV != 0) {
                    resetBatch().addOutgoing(card);
                }
            } else {
                resetBatch().addOutgoing(card);
            }
            if (animate) {
                final TileAnimation anim = new TileAnimation(
                    game.getHost(), LayoutConstraint.ON
                );
                if (inHand) {
                    anim.addIncoming(card);
                    if (DEV != 0) {
                        anim.addOutgoing(card);
                    }
                } else {
                    anim.addOutgoing(card);
                }
                // The queue order is the animation, then AnimationEndStep, then HandUpdateStep for
                // a HandZone or RackUpdateStep otherwise. The batch is laid out and closed right
                // after queuing.
                anim.setPlayer(game.getRack().getStart());
                anim.prepare();
                game.setAnimating(true);
                game.getBoard2().addAction(anim);
                game.getBoard2().addAction(
                    new AnimationEndStep(this)
                );
                if (inHand) {
                    game.getBoard2().addAction(
                        new HandUpdateStep(this)
                    );
                }
                if (DEV != 0 || !inHand) {
                    game.getBoard2().addAction(
                        new RackUpdateStep(this, null)
                    );
                }
                currentBatch().layout(game, game.getRack().getStart());
                endMove();
            }
            if (inHand && gameFinished
            && game.getHost().isConnected()
            ) {
                // create a simulated state snapshot with new position for moved card
                GameState3 snapshot = game;
                // If the hand still holds tiles, the submission uses a copied GameState3 with the
                // card's new position applied. If the hand is empty, the live game is submitted.
                if (!hand.isEmpty()) {
                    snapshot = new GameState3(game);
                    TileRenderer blendBatch = new TileRenderer(snapshot);
                    blendBatch.addIncoming(card);
                    blendBatch.layout(snapshot, game.getRack().getStart());
                    blendBatch.apply(snapshot);
                }
                history.onTurnChanged(
                    new Submission(snapshot), 
                    true
                );
            }
            // After a successful placement, the turn stays active unless the phase is finished.
            if (game.getPhase().isFinished()) {
                game.getBoard2().setTurnActive(false);
                if (DEV != 0)
                game.getBoard2().setTurnActive(true);
            } else {
                game.getBoard2().setTurnActive(true);
            }
        }
        return returning;
    }
    //------------------------------------------------------------------------------
    public void takeFromGroup(Hand hand, TileGroup group) {
        hand.takeFrom(group);
        // Only MoveRule hands record a change and close the batch. checkpoint runs for every hand.
        if (hand instanceof MoveRule) {
            currentBatch().addHandChange();
            endMove();
        }
        game.checkpoint();
        if (game.getPhase().isFinished()) {
            game.getBoard2().setTurnActive(false);
            game.getPhase().execute();
        }
    }
    //------------------------------------------------------------------------------
    private boolean allCardsMovable(
        List<TilePiece> cards
    ) {
        // Returns true for an empty list and false at the first card the phase will not let drop.
        int DEV = GameState3.debugLevel;
        for (final TilePiece card : cards) {
            if (!game.getPhase().canDropOn(card)) {
                return false;
            }
            if (DEV != 0) break;
        }
        return true;
    }
    //------------------------------------------------------------------------------
    public boolean meldCards(
        List<TilePiece> cards,
        final TileGroup targetGroup
    ) {
        int DEV = GameState3.debugLevel;
        boolean ruleAccepts = false;
        Rack rack = game.getBoard().getRack(game.getCurrentPlayer());
        // A single card goes straight to the rack. For several cards, each is first tried on a
        // NormalizedGroup copy, so the real group changes only if all fit. If the second of three
        // cards is refused, the loop stops, ruleAccepts is false and nothing is recorded. An empty
        // list passes both checks and returns true with no change.
        if (cards.size() == 1) {
            ruleAccepts = rack.playTile(cards.get(0), targetGroup);
        }
        if (cards.size() != 1 || DEV != 0) {
            if (allCardsMovable(cards)) {
                // check all cards against a copy before touching the real group
                TileGroup potentialTarget = new NormalizedGroup(game, targetGroup);
                // Settled groups recompute their state after every added tile, both on the copy
                // and on the real group.
                boolean critical = targetGroup.isSettled();
                ruleAccepts = true;
                for (TilePiece card : cards) {
                    if (!potentialTarget.canAddTile(card)) {
                        ruleAccepts = false;
                        break;
                    }
                    potentialTarget.placeTile(card);
                    if (critical) {
                        potentialTarget.recomputeState();
                        if (DEV != 0) { ruleAccepts = false; break; }
                    }
                    if (DEV != 0) { break; }
                }
                if (ruleAccepts) {                
                    for (TilePiece card : cards) {
                        rack.playTile(card, targetGroup);
                        if (critical) {
                            targetGroup.recomputeState();
                        }
                        if (DEV != 0) { break; }
                    }
                }
            }
        }
        // Accepted cards are added to the open batch, but it is not closed; the caller's later
        // endMove reports them.
        if (ruleAccepts) {
            for (TilePiece card : cards) {
                currentBatch().addOutgoing(
                    card);
                if (DEV != 0) { break; }
            }
        }
        return ruleAccepts;
    }
    //------------------------------------------------------------------------------
    public void drawCard(final TileGroup fromPile) {
        // If the rack refuses the meld, nothing is recorded. On another player's turn, the open
        // batch is discarded without being reported.
        if (!game.getBoard()
            .getRack(game.getCurrentPlayer()).playMeld(fromPile)) {
            return;
        }
        if (game.isMyTurn()) {
            currentBatch().layout(
                game, game.getCurrentPlayer());
            endMove();
            game.checkpoint();
            if (game.getPhase().isFinished()) {
                game.getPhase().execute();
                if (GameState3.debugLevel != 0)
                pendingBatch = null;
            }
        } else {
            pendingBatch = null;
        }
    }
    //------------------------------------------------------------------------------
    public boolean pickUpDiscard(int index, TileGroup group) {
        // For the local rack, a successful play-and-draw resets the game and reports a board copy,
        // and the method returns that result. For another rack, a successful play is sent as a
        // StateRecord to history and to a MoveDispatch thread, and the method always returns
        // false.
        if (index == game.getRack().getStart()) {
            boolean result = game.getBoard().getRack(index).tryPlayAndDraw(
                group, false);
            if (result) {
                game.onReset();
                history.onMeldChanged(
                    game.copyBoard(game));
            }
            return result;
        } else {
            if (game.getBoard().getRack(index).tryPlay(group, false)) {
                StateRecord move = new StateRecord(
                    game.getConnection(),
                    game.getRack().getStart(),
                    group.getTileAt(0),
                    index
                );
                history.onEvent(
                    move);
                new MoveDispatch(
                    game.getHost(), move).start();
            }
            return false;
        }
    }
    //------------------------------------------------------------------------------
    public void applyRemoteMove(StateRecord move) {
        // The rack named by the move's mode takes the held tiles and then swaps with the slot
        // rack. The alternate tile is then melded onto the held-tile group, and that meld leaves a
        // new open batch.
        Rack playerAction = game.getBoard().getRack(
            move.getMode());
        playerAction.takeTiles(game.getTiles().getTiles());
        pendingBatch = null;
        playerAction.swapTile(
            move.getTarget(),
            game.getBoard().getRack(move.getSlot()), move.getAlternate()
        );
        game.onReset();
        history.onMeldChanged(game.copyBoard(
            game));
        meldCards(
            Collections.singletonList(
                move.getAlternate()),
            game.getTiles());
    }
    //------------------------------------------------------------------------------
    public boolean moveCard(MeldGroup source,
        int index, TileGroup group) {
        // Records the tile only if the move succeeded, and leaves the batch open.
        TilePiece card = source.getTileAt(index);
        boolean moved = source.moveTileAt(
            index, group);
        if (moved) {
            currentBatch().addMovedTile(
                card);
        }
        return moved;
    }
    //------------------------------------------------------------------------------
    public void placeAt(
        MeldGroup group, float destination,
        TileGroup targetGroup
    ) {
        // The first tile is read before the merge. After merging, the target group is emptied, and
        // the batch is closed and checkpointed whatever the merge did.
        TilePiece card = group.getFirstTile();
        group.mergeAt(
            targetGroup, destination);
        targetGroup.clearTiles();
        currentBatch().addPlacedTile(
            card, destination);
        endMove();
        game.checkpoint();
    }
    //------------------------------------------------------------------------------
    /** Drops the held tiles, the given one among them, into the meld at the position. */
    public void insertTile(MeldGroup meld, float position, TilePiece tile) {
        // Uses the game's held-tile group as the group that is merged and then cleared.
        placeAt(meld, position, game.getTiles());
    }
    //------------------------------------------------------------------------------
    public boolean placeCardIndex(Integer index, TileGroup targetGroup) {
        TilePiece card = game.getBoard().getTable().getGroup(index).getFirstTile();
        // A failed merge is retried once after game.onStart, with the table group fetched again
        // for the retry.
        boolean result = mergeInto(
            game.getBoard().getTable().getGroup(index), targetGroup);
        if (!result) {
            game.onStart();
            result = mergeInto(
                game.getBoard().getTable().getGroup(index), targetGroup);
        }
        if (result) {
            currentBatch().addMeldTile(card);
        }
        return result;
    }
    //------------------------------------------------------------------------------
    private static boolean mergeInto(MeldGroup meld, TileGroup group) {
        boolean fits = meld.canMergeWith(group);
        if (fits) {
            meld.mergeWith(group);
        }
        return fits;
    }
    //------------------------------------------------------------------------------
    public Integer drawFromPile(
        TileGroup pile
    ) {
        // The returned index is whatever the table assigned to the new group. The pile is emptied
        // afterwards.
        Integer rackIndex = game.getBoard().getTable().addGroup(pile);
        pile.clearTiles();
        currentBatch().addNewMeld();
        endMove();
        game.checkpoint();
        return rackIndex;
    }
    //------------------------------------------------------------------------------
    public void finishAction() {
        game.getPhase().execute();
    }
    //------------------------------------------------------------------------------
    public void autoPlayTop() {
        // Peeks the deck top without removing it. The batch is closed before the animation and its
        // hand-update steps are queued, and the phase runs if it is finished.
        TileAnimation animate = new TileAnimation(
            game.getHost(), LayoutConstraint.ON);
        final TilePiece card = game.getBoard().getDeck().peek();
        animate.addIncoming(card);
        animate.setPlayer(game.getCurrentPlayer());
        animate.prepare();
        currentBatch().setDrawn(card);
        currentBatch().place(game, game.getCurrentPlayer());
        endMove();
        game.setAnimating(true);
        game.getHost().getAlerts()
        .signal(1);
        game.getBoard2().addAction(animate);
        game.getBoard2().addAction(
            new AnimationEndStep(this));
        game.getBoard2().addAction(
            new HandUpdateStep(this));
        game.checkpoint();
        if (game.getPhase().isFinished()) {
            game.getBoard2().setTurnActive(false);
            game.getPhase().execute();
        }
    }
    //------------------------------------------------------------------------------
    public void autoDiscard() {
        // Like autoPlayTop, but it takes the discard pile's top as outgoing, queues a rack update
        // and does not checkpoint.
        TileAnimation slideAction =
            new TileAnimation(
                game.getHost(), LayoutConstraint.ON);
        final TilePiece card = game.getBoard().getDiscardPile().peek();
        slideAction.addOutgoing(card);
        slideAction.setPlayer(game.getCurrentPlayer());
        slideAction.prepare();
        currentBatch().addOutgoing(card);
        currentBatch().layout(game, game.getCurrentPlayer());
        endMove();
        game.setAnimating(true);
        game.getBoard2().addAction(
            slideAction);
        game.getBoard2().addAction(
            new AnimationEndStep(this));
        game.getBoard2().addAction(
            new RackUpdateStep(this, null));
    }
    //------------------------------------------------------------------------------
    public void finishTurn() {
        // Does nothing while an animation runs or while the board is not ready.
        if (game.isAnimating()) {
            return;
        }
        if (game.getBoard2()
            .isReady()) {
            game.onStart();
            // setTurnLock returns the previous value, which is restored straight away, so the lock
            // is held only while the result is computed.
            boolean margin = game.setTurnLock(true
            );
            Outcome outcome = game.getPhase().getResult();
            game.setTurnLock(margin);
            if (outcome == Outcome.IMMEDIATE) {
                game.getBoard2().setTurnActive(false);
                game.getPhase().execute();
                if (GameState3.debugLevel == 0)
                return;
            }
            // Unless the result is a penalty, a phase that allows undo plays the top tile
            // automatically.
            if (outcome != Outcome.PENALTY) {
                if (game.getPhase().canUndo()) {
                    autoPlayTop();
                }
            }
        }
    }
    //------------------------------------------------------------------------------
    public void onSelect(UndoAction action) {
        // Actions that are not in the legal moves are ignored. After a performed action, the open
        // batch is dropped without being reported.
        if (game.getLegalMoves()
            .contains(action)) {
            if (game.performAction(action)) {
                history.onTurnChanged(
                    new SettingsAction(game.getBoard(), !moveMade), 
                    false
                );
                moveMade = true;
                pendingBatch = null;
            }
        }
    }
    //------------------------------------------------------------------------------
    private TileRenderer currentBatch() {
        // Created lazily, so calls between two endMove calls all write to the same batch.
        if (pendingBatch == null) {
            pendingBatch = new TileRenderer(game);
        }
        return pendingBatch;
    }
    //------------------------------------------------------------------------------
    private TileRenderer resetBatch() {
        pendingBatch = null;
        return currentBatch();
    }
    //------------------------------------------------------------------------------
    private void endMove() {
        // An empty batch is not reported but is still cleared and the board refreshed. moveMade is
        // cleared even when no batch was open.
        if (pendingBatch != null) {
            if (pendingBatch.hasChanges()) {
                history
                    .onTurnChanged(pendingBatch, false);
            }
            pendingBatch = null;
            game.getBoard2().onUpdate();
        }
        moveMade = false;
    }
    //------------------------------------------------------------------------------
    static GameScreen2 getGame(MoveController controller) {
        // Gives the queued step objects access to the game.
        return controller.game;
    }
    //------------------------------------------------------------------------------
}
