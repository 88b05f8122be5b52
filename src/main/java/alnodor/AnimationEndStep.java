package alnodor;

/**
 * Ends the tile animation of a move: the game takes input again.
 */
final class AnimationEndStep extends Loader {
    private final MoveController controller;

    AnimationEndStep(MoveController controller) {
        this.controller = controller;
    }

    @Override
    protected void onStart() {
        MoveController.getGame(controller).setAnimating(false);
        finish();
    }

    @Override
    protected void handleEvent(FrameClock clock) {
    }
}
