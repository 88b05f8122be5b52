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
        context.getSession().setBusy(true);
        context.getDialogs().setBackground(
                context.getSession().getState().isActive() ? GameController.shown() : GameController.hidden(), 0.2f);

        Object dialogID = context.getPending().getValue();
        if (dialogID != null) {
            schedule(new FadeTask(context.getDialogs(), dialogID));
        }
    }
}
