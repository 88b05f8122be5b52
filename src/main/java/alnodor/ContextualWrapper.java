package alnodor;

/**
 * An {@link Action4} bound to a {@link GameState3}.
 */
public final class ContextualWrapper extends Action4 {
	@Override
	public Action4 copyWith(GameState3 newContext) {
		return new ContextualWrapper(newContext);
	}

	/**
	 * Creates a new instance
	 * @param context context instance
	 */
	public ContextualWrapper(GameState3 context) {
		super(context);
	}
}
