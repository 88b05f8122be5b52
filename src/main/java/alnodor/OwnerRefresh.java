/*
 * A key binding handler that refreshes the data file of the binder's application after each
 * keystroke.
 */
package alnodor;

class OwnerRefresh extends KeyBindingHandler {

	final KeyActionBinder owner4;
	
	OwnerRefresh(KeyActionBinder controller) {
		super(controller, null);
		owner4 = controller;
	}

	@Override
	void afterKeyStroke() {
	      KeyActionBinder.appOf(owner4).getDataFile().refresh();
	   }
}
