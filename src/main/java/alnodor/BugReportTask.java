/*
 * After a bound key stroke, builds a bug report action for the binder's application and runs it.
 */
package alnodor;

/** Opens the bug report dialog. */
class BugReportTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    BugReportTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        new BugAction(KeyActionBinder.appOf(owner)).runAction();
    }
}
