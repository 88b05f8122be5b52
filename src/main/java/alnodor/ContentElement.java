package alnodor;

import java.util.List;

/**
 * Reads one kind of manifest entry, named by its tag, into an element.
 */
public abstract class ContentElement {
	static boolean debug;
	static boolean skipFlag;

	private final String tag;

	protected ContentElement(String tag) {
		this.tag = tag;
	}

	public final String getTag() {
		return tag;
	}

	/** Builds the element named {@code id} from the entry's attributes and child commands. */
	protected abstract Element parseElement(String id, NameRegistry attributes, List<Command> children, FontResolver resolver);

	/** Fails if the entry has child commands this reader does not know. */
	protected void assertEmpty(List<Command> children) {
		if (!children.isEmpty())
			assertEmpty(children.get(0));
	}

	protected void assertEmpty(Command child) {
		throw new FormatException(tag + child);
	}
}
