/*
 * Runnable that asks a TurnPlayer to act and reports to its Config2 owner whether the attempt
 * succeeded.
 */
package alnodor;

class DeferredUpdate implements Runnable {
    final boolean useFallback;
    final TurnPlayer target;
    final Config2 owner;

    DeferredUpdate(Config2 owner, boolean useFallback, TurnPlayer target) {
        this.owner = owner;
        this.useFallback = useFallback;
        this.target = target;
    }

    @Override
    public void run() {
        boolean result;
        // The fallback path starts with tryFirstStep instead of tryPlay. The outcome and the path
        // taken go to applyResult, and only then does refresh run.
        if (this.useFallback) {
            result = this.target.tryFirstStep();
            if (Config2.flag != 0) {
                result = this.target.tryPlay();
            }
        } else {
            result = this.target.tryPlay();
        }

        Config2.applyResult(this.owner, result, this.useFallback);
        Config2.refresh(this.owner);
    }
}
