package alnodor;

class UpdateTask implements Runnable {

    final LocaleLoadTask owner;
    final LoadResult task;

    UpdateTask(final LocaleLoadTask owner, LoadResult task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        owner.callback.onLoaded(owner.locale, task);
    }
}
