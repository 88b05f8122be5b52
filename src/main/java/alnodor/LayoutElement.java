package alnodor;

/** Game record element read by {@link LayoutFactory}; holds no values of its own. */
final class LayoutElement extends NamedEntry {
	LayoutElement(Command command, LayoutFactory factory) {
		super(command);
	}
}
