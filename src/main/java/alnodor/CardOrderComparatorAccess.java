package alnodor;

/** Tag that lets {@link GridLayout} reach the constructor of {@link CardOrderComparator}. */
final class CardOrderComparatorAccess {
	private CardOrderComparatorAccess() {
	}
}
