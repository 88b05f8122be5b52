/*
 * A key binding that, after its key stroke, opens the app console's log window or shows it again.
 */
package alnodor;

/** Opens the debug console window. */
class ConsoleTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    ConsoleTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        KeyActionBinder.appOf(owner).getConsole().open();
    }
}
