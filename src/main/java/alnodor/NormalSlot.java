/*
 * A game-state seat that starts with no result. The copy constructor takes over the other seat's
 * result and attributes. Saving writes one tagged entry of its kind, with its attributes, and then
 * closes it.
 */
package alnodor;

/**
 * The seat of a human player at another machine.
 */
final class NormalSlot extends GameState {
	private static final String KIND = "";

	NormalSlot(Standing standing) {
		super(standing, null);
	}

	private NormalSlot(NormalSlot other) {
		super(other, other.getResult());
		copyFrom(other);
	}

	@Override
	GameState copy() {
		return new NormalSlot(this);
	}

	@Override
	public void saveTo(IndentedWriter writer, String tag) {
		writer.writeEntry(tag, KIND);
		writeAttributes(writer);
		writer.closeEntry();
	}
}
