package alnodor;

/** Moves the collected turn log to the debug log. */
class FlushLogTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    FlushLogTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        KeyActionBinder.appOf(owner).getScreen().showHelp();
    }
}
