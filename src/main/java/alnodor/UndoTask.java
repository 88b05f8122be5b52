package alnodor;

class UndoTask extends ConditionalTask {
    final MenuStateUpdater owner;

    UndoTask(MenuStateUpdater owner, boolean flag) {
        super(flag);
        this.owner = owner;
    }

    @Override
    protected void run() {
        Config2.getGame(owner.owner).getControls().perform(MoveType2.UNDO);
        then(new CountdownTrigger(GameConfig.getFadeDuration()));
        Config2.afterUndo(Config2.getGame(owner.owner));
    }
}
