package alnodor;

/**
 * An element with a width and a height.
 */
public class SizedElement extends Element2 {
	protected final int width;
	protected final int height;

	/**
	 * Creates a new instance
	 * @param w width
	 * @param h height
	 */
	public SizedElement(int w, int h) {
		super(textKeys[2]);
		width = w;
		height = h;
	}

	@Override
	protected void writeTo(IndentedWriter output) {
		output.writeNamedInt(textKeys[1], width);
		output.writeNamedInt(textKeys[0], height);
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
				mask = 53;
				break;
			case 1:
				mask = 5;
				break;
			case 2:
				mask = 4;
				break;
			case 3:
				mask = 119;
				break;
			default:
				mask = 52;
				break;
			}
			cs[i] = (char) (cs[i] ^ mask);
			i++;
		} while (i < cs.length);
		return new String(cs).intern();
	}

	static {
		String[] tmp = new String[3];
		int i = -1;
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		textKeys = tmp;
	}
}
