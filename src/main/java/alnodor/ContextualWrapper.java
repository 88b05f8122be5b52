package alnodor;

/**
 * An {@link Action4} bound to a {@link Config}.
 */
public final class ContextualWrapper extends Action4 {
	@Override
	public Action4 copyWith(Config newContext) {
		return new ContextualWrapper(newContext);
	}

	/**
	 * Creates a new instance
	 * @param context context instance
	 */
	public ContextualWrapper(Config context) {
		super(context);
	}
}
