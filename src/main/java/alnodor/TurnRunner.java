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
        this.game.getRound().setResult(this.result);
        this.game.getRound().getAnimation().setActive(true);
        
        if (BytecodeDumper.trace) 
        {
            this.game.getRound().getAnimation()
                .addCondition(new CountdownTrigger(1f));
            
            this.game.getTurnView().apply((Snapshot)null);
            
            if (!GameMove.active) return;
        }
        
        this.started = true;

        int startPoints = this.game.getRound().getPhase()
            .getStartValue();
        MeldStep meldStep = new MeldStep
            (this.game,Result.positionsOf(this.result),
            Result.movesOf(this.result),startPoints);
        
        meldStep.execute();
        
        this.addCondition(new MoveAnimation(this.game.getBoard(),
            meldStep.getMoves()));
        
        if (this.game.getOptions().isEnabled() &&
            Result.positionsOf(this.result)
                .contains(startPoints) && 
            this.game.getDisplay().isVisible())
        {
            this.showPending();
        }
        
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
            String name = this.game.getRound()
                .getPlayer().getName();
            GameRules desc = this.game.getRuleLibrary().find(name);
            
            if (desc != null)
            {
                if (this.game.getRound().getPlayer().isRestricted() &&
                    !desc.isRestricted())
                {
                    SettingsBuilder fixed = new SettingsBuilder(desc);
                    fixed.setOverrides(this.game.getRound().getPlayer().getOverrides());
                    desc = fixed.toSettings();
                }
                
                this.game.getTurnView().apply(desc);
            }
            
            // Also pass the phase state
            this.game.getTurnView().apply(
                this.game.getRound().getPhase().getState());
            
            if (!GameMove.active) return;
        }
        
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
