package alnodor;

/**
 * Told when a step has completed.
 */
interface CompletionListener {
    void onComplete();
}
