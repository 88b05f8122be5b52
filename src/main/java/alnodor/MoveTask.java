package alnodor;

/**
 * Task that moves to the given row and column using the context's scroller.
 */
class MoveTask extends Task {

    /**
     * The game context to act on.
     */    
    final Game context;
    
    /**
     * The row to apply to.
     */
    final int row;

    /**
     * The column to apply to.
     */
    final int column;

    final GameApplication owner;

    /**
     * Create a new task for the requested move application.
     */
    MoveTask(GameApplication owner, Game game, int row, int column) {
        super();
        this.owner = owner;
        this.context = game;
        this.row = row;
        this.column = column;
    }
    
    /**
     * Performs the move.
     */
    @Override
    public void run() {
        context.getScroller().removeComponent(row, column); 
    }
}
