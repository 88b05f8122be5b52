/*
 * A turn phase bound to one shared Config, where nearly every hook is a no-op and every query
 * answers false, -1 or Outcome.NOT, so a subclass overrides only what it needs. start runs the
 * package-private onInit before onReset. execute is final and goes through apply, which resets the
 * turn, clears the board selection and, unless the game is over, hands a state to the peer.
 * includes defers to canDropOn, and isReplaceBlocked reads the REPLACE setting.
 */
package alnodor;

import java.util.Collection;

public abstract class Action4 {
    /**
     * The Config that all phase logic reads and changes; copyWith is the abstract way to get the
     * same kind of phase bound to another Config.
     */
    protected final Config state;

    public Action4(Config state) {
        this.state = state;
    }

    public abstract Action4 copyWith(Config newState);

    public void onReset() {
    }

    public void onBegin() {
    }

    public void onEnd() {
    }

    void onInit() {
    }

    /** Starts the turn this phase stands for. */
    public void start() {
        // onInit comes first, so package-level setup is done before a subclass's reset hook runs.
        onInit();
        onReset();
    }

    public int getPriority() {
        return -1;
    }

    public void onPlace(TilePiece groups) {
    }

    public void onRemove(TilePiece groups) {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onSelect(int groups) {
    }

    public void onChange(int groups) {
    }

    public void onResume() {
    }

    public void onUpdate() {
    }

    public void onHover(TilePiece localBoardBound) {
    }

    public void onClear() {
    }

    public void onFinish() {
    }

    public void onSkip() {
    }

    public final void execute() {
        // Being final, execute always reaches apply; a subclass changes what a turn does by
        // overriding apply instead.
        apply();
    }

    public boolean isActive() {
        return false;
    }

    public boolean canUndo() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean canAddAll(Collection<TilePiece> collection) {
        return false;
    }

    public boolean canAdd(TilePiece groupCard) {
        return false;
    }

    public boolean canInsertAll(int index, Collection<TilePiece> collection) {
        return false;
    }

    public boolean canRemove(TilePiece groupCard) {
        return false;
    }

    public boolean canRemoveAll(Collection<TilePiece> list3D) {
        return false;
    }

    public boolean canTakeAll(Collection<TilePiece> collection) {
        return false;
    }

    public boolean canPlaceAll(Collection<TilePiece> list) {
        return false;
    }

    public boolean canSwap(TilePiece a, TilePiece b) {
        return false;
    }

    public boolean canMove(Collection<TilePiece> list, Collection<TilePiece> list1, boolean flag) {
        return false;
    }

    public boolean canRetry() {
        return false;
    }

    public boolean canDiscard(Collection<TilePiece> list3D) {
        return false;
    }

    public Outcome getResult() {
        return Outcome.NOT;
    }

    public Outcome getStatus() {
        return Outcome.NOT;
    }

    public boolean isFinished() {
        return false;
    }

    public boolean isValid() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isRunning() {
        return false;
    }

    public boolean hasEffect() {
        return false;
    }

    public boolean canDropOn(TilePiece droppable) {
        return false;
    }

    public boolean includes(TilePiece droppable) {
        // Inclusion and dropping share one test, so overriding canDropOn also changes includes.
        return canDropOn(droppable);
    }

    public boolean canDropAll(Collection<TilePiece> collection) {
        return false;
    }

    public boolean isReplaceBlocked(TilePiece replaceableDroppable) {
        // Replacing is blocked exactly when REPLACE is not enabled in the settings; the tile
        // passed in plays no part here.
        return !state.getSettings().isEnabled(ActionType.REPLACE);
    }

    protected void apply() {
        // The turn reset and the emptied selection happen before the game-over check, so they take
        // effect even when the game has ended.
        state.resetTurn();
        state.getBoard().getSelection().clear();

        if (!state.checkGameOver()) {
            // gameState stays the shared state unless the rack allows 1; then a new Config is
            // built from state and the host listener gets that board before the peer hears of it.
            Config gameState = state;
            if (state.getRack().isAllowed(1)) {
                gameState = new Config(state);
                state.getHost().getListener().onMeldChanged(gameState.getBoard());
            }
            state.notifyPeer(gameState);
        }
    }
}
