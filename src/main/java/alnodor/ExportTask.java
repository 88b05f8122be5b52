package alnodor;

/** Opens the bug report dialog. */
class ExportTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    ExportTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        new BugAction(KeyActionBinder.appOf(owner)).runAction();
    }
}
