package alnodor;

/**
 * Task that runs the owner's two reload steps in turn.
 */
class ReloadTask extends Task {
    final TaskHost owner;

    ReloadTask(TaskHost v) {
        super();
        owner = v;
    }

    @Override
    public void run() {
        TaskHost.reload(owner);
        TaskHost.afterReload(owner);
    }
}
