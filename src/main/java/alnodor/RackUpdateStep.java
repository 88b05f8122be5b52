package alnodor;

/**
 * After a tile animation, shows the table as it now is, then runs what is to follow, if anything.
 */
final class RackUpdateStep extends Loader {
    private final MoveController controller;
    private final Runnable then;

    RackUpdateStep(MoveController controller, Runnable then) {
        this.controller = controller;
        this.then = then;
    }

    @Override
    protected void onStart() {
        MoveController.getGame(controller).getBoard2().refreshViews();
        if (then != null) {
            then.run();
        }
        finish();
    }

    @Override
    protected void handleEvent(FrameClock clock) {
    }
}
