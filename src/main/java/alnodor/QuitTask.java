package alnodor;

/** Opens the debug console window. */
class QuitTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    QuitTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        KeyActionBinder.appOf(owner).getConsole().open();
    }
}
