/*
 * A task that, when run, updates either the supplier's delegate or the supplier itself, chosen by
 * the flag fixed at construction.
 */
package alnodor;

class DeferredCall4 extends BaseTaskRunnable {
    final EnabledSupplier target;
    final boolean flag;

    DeferredCall4(EnabledSupplier target, boolean flag) {
        this.target = target;
        this.flag = flag;    }

    @Override
    protected void onRun() {
        if (flag) target.delegate.update();
        else target.updateSelf();
    }
}
