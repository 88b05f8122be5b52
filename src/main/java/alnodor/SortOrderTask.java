/*
 * Key binding handler that, after each keystroke, sets the table's sort mode to SORTED with a
 * false flag.
 */
package alnodor;

class SortOrderTask extends KeyBindingHandler {

    final KeyActionBinder table;

    SortOrderTask(KeyActionBinder table) {
        super(table, null);
        this.table = table;
    }

    @Override
    public void afterKeyStroke() {
        KeyActionBinder.invokeSetSortMode(table, SortMode.SORTED, Boolean.FALSE);
    }
}
