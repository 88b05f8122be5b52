/*
 * A seat built from a blank standing. Copying makes a new one, and saving writes nothing.
 */
package alnodor;

/**
 * A seat nobody sits in.
 */
final class EmptySlot extends GameState {

	EmptySlot() {
		super(new Standing(""), null);
	}

	@Override
	GameState copy() {
		return new EmptySlot();
	}

	@Override
	public void saveTo(IndentedWriter writer, String tag) {
	}
}
