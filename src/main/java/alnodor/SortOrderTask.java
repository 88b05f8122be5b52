package alnodor;

class SortOrderTask extends KeyBindingHandler {

    final Controller table;

    SortOrderTask(Controller table) {
        super(table, null);
        this.table = table;
    }

    @Override
    public void afterKeyStroke() {
        Controller.invokeSetSortMode(table, SortMode.SORTED, Boolean.FALSE);
    }
}
