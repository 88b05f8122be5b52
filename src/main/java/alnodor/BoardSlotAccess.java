package alnodor;

/** Tag that lets {@link GridLayout} reach the constructor of {@link TileOrderComparator2}. */
final class BoardSlotAccess {
	private BoardSlotAccess() {
	}
}
