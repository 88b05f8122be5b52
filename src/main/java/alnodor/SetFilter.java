package alnodor;

/**
 * Rule for groups of one value in different suits: a joker must stay connected to the group.
 */
final class SetFilter implements Rule {
	@Override
	public boolean canExtend(Config state, TileGroup2 group, CardAction action) {
		return group.canAddWith(state, action);
	}

	@Override
	public boolean canStart(Config state, CardAction action) {
		return true;
	}
}
