/*
 * Resolves a key through the loader's host and, when a result exists, posts a DispatchTask
 * carrying this task and that result to the UI context.
 */
package alnodor;

class ResourceFetchTask implements Runnable {
    final String key;
    final ResultHandler callback;
    final ResourceLoader owner;

    ResourceFetchTask(final ResourceLoader owner, String key, final ResultHandler callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            StringResolver item = ResourceLoader.getHost(owner).resolve(key);
            // A null result ends the task without posting anything or invoking the callback.
            if (item == null) return;

            final DispatchTask task = new DispatchTask(this, item);
            ResourceLoader.getOwner(owner).getContext().postToUi(task);
        } catch (Throwable ex) {
            ResourceLoader.getOwner(owner).getErrorHandler().logException(ex);
        }
    }
}
