/*
 * Key binding handler whose key stroke sets the owner's hand sort mode to SORTED, passing
 * Boolean.TRUE.
 */
package alnodor;

class SortBySuitTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    SortBySuitTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        KeyActionBinder.invokeSetSortMode(owner, SortMode.SORTED, Boolean.TRUE);
    }
}
