/*
 * Task that, when run, passes the stored value and true to TabbedPaneManager.invokeSetTabSelected
 * for the target.
 */
package alnodor;

class DeferredSelect extends Task {
    final int value;
    final TabbedPaneManager target;
    
    DeferredSelect(TabbedPaneManager target, int value) {
        this.target = target;
        this.value = value;
    }
    
    @Override
    public void run() {
        TabbedPaneManager.invokeSetTabSelected(target, value, true);
    }
}
