/*
 * Task that marks the session as animating and moves the dialog background to the shown or hidden
 * value depending on whether the phase is active. If an overlay is open, it also schedules a
 * FadeTask for that overlay.
 */
package alnodor;

class ControllerShowTask extends BaseShowTask {

    final GameController controller;

    ControllerShowTask(GameController controller, boolean show) {
        super(show);
        this.controller = controller;
    }

    @Override
    protected void run2() {
        Game context = GameController.gameOf(controller);
        context.getSession().setAnimating(true);
        context.getDialogs().setBackground(
                context.getSession().getPhase().isActive() ? GameController.shown() : GameController.hidden(), 0.2f);

        Object dialogID = OverlayManager.getActiveOverlay(context.getDialogs());
        if (dialogID != null) {
            schedule(new FadeTask(context.getDialogs(), dialogID));
        }
    }
}
