/*
 * Runnable that, when run, hands the owner's locale and the stored resolver to the owner's
 * callback.
 */
package alnodor;

class UpdateTask implements Runnable {

    final LocaleLoadTask owner;
    final StringResolver task;

    UpdateTask(final LocaleLoadTask owner, StringResolver task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        // The owner's fields are read when the task runs, not when it is created.
        owner.callback.apply(owner.locale, task);
    }
}
