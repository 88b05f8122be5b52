package alnodor;

/** Owner of a reload that {@link ReloadTask} runs in two steps. */
abstract class TaskHost {
    abstract void reload();

    abstract void afterReload();

    static void reload(TaskHost host) {
        host.reload();
    }

    static void afterReload(TaskHost host) {
        host.afterReload();
    }
}
