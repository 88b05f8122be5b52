package alnodor;

/** Takes back the moves of the player's turn that are not yet submitted. */
final class TurnStateCommand implements Runnable {
    final TurnStateButton button;
    private final Game game;

    TurnStateCommand(TurnStateButton button, Game game) {
        this.button = button;
        this.game = game;
    }

    @Override
    public void run() {
        game.getController().getQueue().add(() -> game.getScreen().performAction(UndoAction.UNDO_ALL));
    }
}
