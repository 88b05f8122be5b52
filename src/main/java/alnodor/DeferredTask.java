/*
 * Content action whose performAction runs the inherited step, then schedules a RackLayoutAction
 * for this task; subclasses supply perform and record completion with markDone.
 */
package alnodor;

abstract class DeferredTask extends ContentAction {

    final TableView host;

    abstract void perform();

    final void markDone() { done = true; }
    final boolean isDone() { return done; }

    @Override protected void performAction() {
        super.performAction();
        
        schedule(new RackLayoutAction(this));
    }

    DeferredTask(TableView host) {
        super(host);
        this.host = host;
    }

    private boolean done = false;
    
}
