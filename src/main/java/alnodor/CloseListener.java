/*
 * Finishes the owning login step on completion, then disposes its dialog.
 */
package alnodor;

class CloseListener implements CompletionListener {

    final LoginStep owner;

    CloseListener(LoginStep step) { owner = step; }

    @Override
    public void onComplete() {
        owner.finish();
        LoginStep.getDialog(owner).dispose();
    }
}
