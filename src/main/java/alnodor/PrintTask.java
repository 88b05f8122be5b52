package alnodor;

class PrintTask extends KeyBindingHandler {
    final KeyActionBinder owner;

    PrintTask(KeyActionBinder owner) {
        super(owner, null);
        this.owner = owner;
    }

    @Override
    void afterKeyStroke() {
        KeyActionBinder.invokeSetSortMode(owner, SortMode.SORTED, Boolean.TRUE);
    }
}
