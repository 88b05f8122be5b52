/*
 * Runnable that, when run, hands its stored resolver to the owner task's callback handler.
 */
package alnodor;

class DeferredCall implements Runnable {
    final StringResolver task;
    final ResultTask owner;
    
    DeferredCall(ResultTask owner, StringResolver task) {
        this.owner = owner;
        this.task = task;
    }
    
    @Override
    public void run() {
        owner.callback.handle(task);
    }
}
