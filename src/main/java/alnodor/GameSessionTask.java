/*
 * When run, hands the host controller's current value to its listener, then clears the animation
 * on that controller's rack view.
 */
package alnodor;

class GameSessionTask extends BaseTaskRunnable {
    final RackView handler;
    final RackController host;

    GameSessionTask(RackController keyBinder, RackView mouseHandler) {
        host = keyBinder;
        handler = mouseHandler;
    }

    @Override
    protected void onRun() {
        RackController.getListener(host).accept(RackController.getValue(host));
        RackView.setAnimation(host.rackView, null);
    }
}
