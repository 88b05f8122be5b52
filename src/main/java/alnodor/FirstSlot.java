package alnodor;

/**
 * The seat of the player at this machine, which the table starts from.
 */
final class FirstSlot extends GameState {
	private static final String KIND = "";

	private final Object registry;

	FirstSlot(Standing standing, Object registry) {
		super(standing, null);
		this.registry = registry;
	}

	private FirstSlot(FirstSlot other) {
		super(other, other.getResult());
		this.registry = other.registry;
		copyFrom(other);
	}

	/** The seat as saved, for the account the action stands for. */
	static FirstSlot create(Action2 action, Command saved) {
		FirstSlot slot = new FirstSlot(new Standing(saved.getRegistry()), action);
		slot.readAttributes(saved.getRegistry());
		return slot;
	}

	@Override
	GameState copy() {
		return new FirstSlot(this);
	}

	@Override
	public void saveTo(IndentedWriter writer, String tag) {
		writer.writeEntry(tag, KIND);
		writeAttributes(writer);
		writer.closeEntry();
	}
}
