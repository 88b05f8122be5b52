/*
 * Runnable that first calls TaskRunner.runTask and then TaskRunner.finishTask, both with the same
 * owner, in that order.
 */
package alnodor;

class BackgroundTask implements Runnable {
    final TaskRunner owner;

    BackgroundTask() {
        this(null);
    }
    BackgroundTask(TaskRunner runner) {
        this.owner = runner;
    }

    @Override
    public void run() {
        TaskRunner.runTask(this.owner);
        TaskRunner.finishTask(this.owner);
    }
}
