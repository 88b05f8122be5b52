/*
 * Turn state that puts its owning rules into draw mode when applied or skipped, and blocks
 * replacing any tile that was in the board pool when it was reset. It accepts every move and
 * insert, reports itself active, finished and valid in all cases, and its result is DRAW once the
 * owner is in draw mode and IMMEDIATE before that.
 */
package alnodor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class DrawTurnState extends Action4
{
    final DrawRules owner;
    /**
     * Pool tiles collected at each reset; reset only adds to the set and nothing here removes
     * entries.
     */
    private Set<TilePiece> drawnTiles;

    public DrawTurnState(final DrawRules rules, final Config state)
    {
        super(state);
        this.drawnTiles = new HashSet<TilePiece>();
        this.owner = rules;
    }

    @Override
    public Action4 copyWith(final Config state)
    {
        // The copy shares the owner rules but starts with a new, empty drawnTiles set.
        return new DrawTurnState(owner, state);
    }

    @Override
    public void onReset()
    {
        drawnTiles.addAll(state.getBoard().getPool().getTiles());
    }

    @Override
    public boolean canUndo()
    {
        return DrawRules.isDrawMode(owner);
    }

    @Override
    public boolean canMove(final Collection<TilePiece> tiles, final Collection<TilePiece> collection, final boolean b)
    {
        return true;
    }

    @Override
    public boolean canInsertAll(final int position, final Collection<TilePiece> collection)
    {
        return true;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public int getPriority()
    {
        return state.getCurrentPlayer();
    }

    @Override
    public Outcome getStatus()
    {
        return getResult();
    }

    @Override
    public Outcome getResult()
    {
        return DrawRules.isDrawMode(owner) ? Outcome.DRAW : Outcome.IMMEDIATE;
    }

    @Override
    public void onSkip()
    {
        apply();
    }

    @Override
    public boolean isFinished()
    {
        return true;
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    /**
     * onSkip also comes through here, so skipping switches draw mode on before the superclass
     * apply runs.
     */
    @Override
    protected void apply()
    {
        owner.setDrawMode(true);
        super.apply();
    }

    @Override
    public boolean isReplaceBlocked(final TilePiece tile)
    {
        if (drawnTiles.contains(tile)) {
            return true;
        }
        return super.isReplaceBlocked(tile);
    }
}
