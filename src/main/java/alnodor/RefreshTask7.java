/*
 * A KeyBindingHandler, built with a null second argument, that has its KeyActionBinder run
 * invokeUndoSmart after each key stroke.
 */
package alnodor;

class RefreshTask7 extends KeyBindingHandler {
	final KeyActionBinder outer;

	RefreshTask7(KeyActionBinder outer) {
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
		KeyActionBinder.invokeUndoSmart(outer);
	}
}
