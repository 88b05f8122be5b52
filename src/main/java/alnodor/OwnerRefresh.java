package alnodor;

class OwnerRefresh extends KeyBindingHandler {

	final Controller owner4;
	
	OwnerRefresh(Controller controller) {
		super(controller, null);
		owner4 = controller;
	}

	@Override
	void afterKeyStroke() {
	      Controller.appOf(owner4).getDataFile().refresh();
	   }
}
