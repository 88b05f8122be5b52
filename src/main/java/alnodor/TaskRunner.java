package alnodor;

/** Runs a task and then its finishing step ({@link BackgroundTask}). */
class TaskRunner {
    private final Runnable task;
    private final Runnable finish;

    TaskRunner(Runnable task, Runnable finish) {
        this.task = task;
        this.finish = finish;
    }

    static void runTask(TaskRunner runner) {
        runner.task.run();
    }

    static void finishTask(TaskRunner runner) {
        runner.finish.run();
    }
}
