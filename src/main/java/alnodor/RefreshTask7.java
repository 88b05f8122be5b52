package alnodor;

class RefreshTask7 extends KeyBindingHandler {
	final Controller outer;

	RefreshTask7(Controller outer) {
		super(outer, null);
		this.outer = outer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * alnodor.KeyBindingHandler#afterKeyStroke()
	 */
	@Override
	public void afterKeyStroke() {
		Controller.invokeUndoSmart(outer);
	}
}
