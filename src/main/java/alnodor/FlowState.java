package alnodor;

/** Loop switch of the sorted item list; stays 0. */
final class FlowState {
	static int mode;

	private FlowState() {
	}
}
