package alnodor;

class CloseListener implements CompletionListener {

    final LoginStep owner;

    CloseListener(LoginStep step) { owner = step; }

    @Override
    public void onComplete() {
        owner.finish();
        LoginStep.getApp(owner).getDialog().close();
    }
}
