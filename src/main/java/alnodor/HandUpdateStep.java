package alnodor;

/**
 * After a tile animation, shows the local player's hand as it now is.
 */
final class HandUpdateStep extends Loader {
    private final MoveController controller;

    HandUpdateStep(MoveController controller) {
        this.controller = controller;
    }

    @Override
    protected void onStart() {
        MoveController.getGame(controller).getBoard2().refreshRack();
        finish();
    }

    @Override
    protected void handleEvent(FrameClock clock) {
    }
}
