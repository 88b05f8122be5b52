/*
 * Writes into an IndentedWriter's buffer. appendSeparator places the separator between items but
 * not before the first one, and appendIndent writes the indent unit depth times.
 */
package alnodor;

class IndentWriter {
	private final int depth;
	private final String separator;
	private boolean first;
	final IndentedWriter output;

	public IndentWriter(IndentedWriter writer, int count, String text) {
		output = writer;
		first = true;
		depth = count;
		separator = text;
	}

	/**
	 * Call this once before each item; the first call only clears the flag, so three items get two
	 * separators.
	 */
	public void appendSeparator() {
		if (!first) {
			IndentedWriter.getBuffer(output).append(separator);
		}
		first = false;
	}

	public void appendIndent() {
		boolean singleStep = Node.singleStep;
		// When Node.singleStep is set, at most one unit is written, whatever the depth.
		for (int i = 0; i < depth; i++) {
			IndentedWriter.getBuffer(output).append(UNIT);
			if (singleStep) {
				break;
			}
		}
	}

	static int getCount(IndentWriter writer) {
		return writer.depth;
	}

	private static final String UNIT;
	// Reverses the five-value XOR applied to the stored literal.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		UNIT = new String(chars).intern();
	}
}
