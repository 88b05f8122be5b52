/*
 * Task that hands its stored result to the dispatcher's listener when run, and does nothing if no
 * listener is set.
 */
package alnodor;

class DeliverTask extends Task {

    final GameState2 result;
    final Dispatcher dispatcher;

    DeliverTask(Dispatcher dispatcher_, GameState2 result_) {
        dispatcher = dispatcher_;
        result=result_;
    }

    @Override
    public void run() {
        if (Dispatcher.getListener(dispatcher) != null)
            Dispatcher.getListener(dispatcher).onResult(result);
    }
}
