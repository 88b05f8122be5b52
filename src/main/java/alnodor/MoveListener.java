package alnodor;

/**
 * Listens for moves and reacts to those that differ from the observed move.
 */
class MoveListener implements Toggleable {
    final private SavedGameInfo move;
    final MoveTracker owner;

    /**
     * Create a new listener for a move.
     * owner: the owning {@code MoveTracker} instance
     * move: the move being observed
     */
    MoveListener(MoveTracker owner, SavedGameInfo move) {
        this.owner = owner;
        this.move = move;
    }
    
    /**
     * Sends a request for the observed move.
     */
    void launchRequest() {
        new MoveRequest(MoveTracker.getContext(owner), move, this).send();  
    }
    
    static SavedGameInfo getMove(MoveListener listener) {
        return listener.move;
    }

    @Override
    public boolean isActive() {
    	return false;
    }
     
    @Override 
    public void setActive(SavedGameInfo move, boolean active) {
		if (move == null || move.equals(this.move)) return;
        BaseGame.runOnEdt(new RefreshTask(this, move));
    }
}
