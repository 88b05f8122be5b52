/*
 * Latch condition that plays one turn: when it begins, it hands the result to the round, marks the
 * round as animating, runs a MeldStep built from the result's positions and moves, and queues
 * conditions for the move animation, an optional pending task and a MeldFinishTask. MeldFinishTask
 * calls back into finishMeld through finishMeldOf, which feeds the completed step's state to the
 * turn view and then starts it.
 */
package alnodor;

/**
 * Performs the actions for a single turn
 */
class TurnRunner extends LatchCondition
{
    private final Game game;
    private boolean started = false;
    
    final Result result;

    public TurnRunner(Result result, Game game)
    {
        super(true);
        this.result = result;
        this.game = game;
    }

    @Override
    protected void onBegin() 
    {
        this.execute();
    }

    /**
     * Applies the result to the round and queues the steps of the turn
     */
    private void execute()
    {
        this.game.getRound().handleResult(this.result);
        this.game.getRound().setAnimating(true);
        
        if (BytecodeDumper.trace) 
        {
            this.addCondition(new CountdownTrigger(1f));
            
            this.game.getTurnView().apply((Snapshot)null);
            
            if (!GameMove.active) return;
        }
        
        this.started = true;

        // The phase priority is used both as the MeldStep's start points and as the position
        // looked for in the result's positions.
        int startPoints = this.game.getRound().getPhase()
            .getPriority();
        MeldStep meldStep = new MeldStep
            (this.game,Result.positionsOf(this.result),
            Result.movesOf(this.result),startPoints);
        
        meldStep.execute();
        
        this.addCondition(new MoveAnimation(this.game.getBoard(),
            meldStep.getMoves()));
        
        // The pending task is queued only when options are ready, the result's positions include
        // the start points and the display is visible.
        if (this.game.getOptions().isReady() &&
            Result.positionsOf(this.result)
                .contains(startPoints) && 
            this.game.getDisplay().isVisible())
        {
            this.showPending();
        }
        
        // Queued after the move animation, so the finish task follows the animation in the latch's
        // list.
        this.addCondition(new MeldFinishTask(this,meldStep));
    }

    private void showPending()
    {
        this.addCondition(new PendingTask(this));
    }

    /**
     * Passes the state after the step to the turn view and starts it
     * @param step the executed meld step
     */
    private void finishMeld(MeldStep step)
    {
        if (step.isComplete())
        {
            SavedGameInfo level = this.game.getRound().getMoveListener();
            String name = level.getName();
            Move desc = this.game.getItemRegistry().getEntry(name);
            
            if (desc != null)
            {
                // With a positive saved rank and an entry whose max size is 0, a copy with max
                // size set to the rank is used; the registry entry itself is not changed.
                if (level.getRank() > 0 &&
                    desc.getMaxSize() == 0)
                {
                    SettingsBuilder fixed = new SettingsBuilder(desc);
                    fixed.setMaxSize(level.getRank());
                    desc = fixed.toSettings();
                }
                
                this.game.getTurnView().apply(desc);
            }
            
            // Also pass the phase state
            this.game.getTurnView().apply(
                this.game.getBoard().getHandPanel().getScrollState());
            
            if (!GameMove.active) return;
        }
        
        // Also reached when the step is not complete, so the turn view is started without being
        // given new state.
        this.game.getTurnView().start();
    }

    static Game gameOf(TurnRunner runner)
    {
        return runner.game;
    }

    static void finishMeldOf(TurnRunner runner, MeldStep step)
    {
        runner.finishMeld(step);
    }
}
