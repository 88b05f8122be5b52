/*
 * A latch condition whose begin step selects UNDO among the screen's moves, adds a fade-length
 * countdown condition, and refreshes through Config2.
 */
package alnodor;

class UndoTask extends LatchCondition {
    final MenuStateUpdater owner;

    UndoTask(MenuStateUpdater owner, boolean flag) {
        super(flag);
        this.owner = owner;
    }

    @Override
    protected void onBegin() {
        Config2.getGame(owner.owner).getScreen().getMoves().onSelect(UndoAction.UNDO);
        addCondition(new CountdownTrigger(GameConfig.getFadeDuration()));
        Config2.refresh(owner.owner);
    }
}
