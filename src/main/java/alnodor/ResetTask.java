/*
 * Resets a ResourceHolder by releasing its resource to its target, clearing it, setting its
 * pending value to null and then calling notifyReset, in that order.
 */
package alnodor;

class ResetTask implements Runnable {
    final ResourceHolder owner;

    ResetTask(ResourceHolder x) {
        this.owner = x;
    }

    @Override
    public void run() {
        ResourceHolder.targetOf(owner).release(ResourceHolder.resourceOf(owner));
        ResourceHolder.clear(owner);
        ResourceHolder.setPending(owner, null);
        ResourceHolder.notifyReset(owner);
    }
}
