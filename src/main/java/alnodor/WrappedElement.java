package alnodor;

/**
 * An element that writes a wrapped child.
 */
public class WrappedElement extends Element2 {
	protected final ChildRenderer child;

	/**
	 * Creates a new instance
	 * @param e wrapped element
	 */
	public WrappedElement(ChildRenderer e) {
		super(textKeys[0]);
		child = e;
	}

	@Override
	protected void writeTo(IndentedWriter output) {
		output.writeOpen(textKeys[1]);
		child.writeTo(output);
	}
	private final static String[] textKeys;

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int i = 0;
		if (cs.length > 0) do {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 101;
				break;
			case 2:
				mask = 93;
				break;
			case 3:
				mask = 64;
				break;
			default:
				mask = 126;
				break;
			}
			cs[i] = (char) (cs[i] ^ mask);
			i++;
		} while (i < cs.length);
		return new String(cs).intern();
	}

	static {
		String[] tmp = new String[2];
		int i = -1;
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		textKeys = tmp;
	}
}
