package alnodor;

/** Tag that lets {@link GridLayout} reach the constructor of {@link CardOrderComparator}. */
final class jq {
	private jq() {
	}
}
