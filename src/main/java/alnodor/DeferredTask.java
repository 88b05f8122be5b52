package alnodor;

abstract class DeferredTask extends ContentAction {

    final ContentView host;

    abstract void perform();

    final void markDone() { done = true; }

    @Override protected void performAction() {
        super.performAction();
        
        schedule(new RackLayoutAction(this));
    }

    private DeferredTask(ContentView host) {
        super(host);
        this.host = host;
    }

    private boolean done = false;
    
}
