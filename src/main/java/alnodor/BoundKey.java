package alnodor;

/**
 * A key binding of an {@link InputDispatcher}: its action and whether it fires again while the key is held.
 */
final class BoundKey {
	private final KeyAction action;
	private final boolean repeating;
	final InputDispatcher owner;

	BoundKey(InputDispatcher owner, KeyAction action, boolean repeating) {
		this.owner = owner;
		this.action = action;
		this.repeating = repeating;
	}

	static boolean isRepeatable(BoundKey key) {
		return key.repeating;
	}

	static KeyAction actionOf(BoundKey key) {
		return key.action;
	}
}
