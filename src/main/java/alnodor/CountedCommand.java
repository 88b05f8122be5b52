/*
 * An Element2, created under a fixed name from the names table, that holds one integer count and
 * writes it out as a single named int field.
 */
package alnodor;

public class CountedCommand extends Element2 {
	private static final String[] names;
	static {
		String[] strings = new String[2];
		strings[0] = xorString(xorChars(""));
		strings[1] = xorString(xorChars(""));
		names = strings;
	}
	// Decodes an obfuscated constant string with a repeating five-key xor.
	private static String xorString(char[] chars) {	
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= switch(i % 5) {
				case 0 -> 0x7F;
				case 1 -> 0x4F;
				case 2 -> 0x57;
				case 3 -> 0x20;
				default -> 0x24;
			};
		}
		return new String(chars).intern();
	}
	private static char[] xorChars(String input) {
		char[] chars = input.toCharArray();
		return chars;
	}

	/**
	 * Set once in the constructor and read only by writeTo.
	 */
	protected final int count;

	public CountedCommand(int count) {
		super(names[0]);
		this.count = count;
	}

	@Override
	protected void writeTo(IndentedWriter pw) {
		// Only the count is written here; the element's name was already handed to the superclass
		// constructor.
		pw.writeNamedInt(names[1], count);
	}
}
