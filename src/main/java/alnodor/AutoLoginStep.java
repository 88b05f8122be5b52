package alnodor;

// Stand-in for the automatic sign-in to the online service, which is not rebuilt: with no service to
// sign in to, it goes on with the ordinary login step.
final class AutoLoginStep extends Task {
    final StartupAction action;

    AutoLoginStep(StartupAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        new LoginStep(action).start();
    }
}
