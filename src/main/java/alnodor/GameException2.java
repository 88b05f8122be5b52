/*
 * Runtime exception whose message is a fixed prefix followed by the detail text; when a cause is
 * present, toString appends the cause's text after a fixed separator.
 */
package alnodor;

public class GameException2 extends RuntimeException {
	private static final String[] STRINGS = new String[] { decode(""), decode("") };
	private final String detail;

	// Strings are stored XOR-masked with a five-value key.
	private static String decode(String encoded) {
		int[] key = {2, 1, 41, 94, 20};
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key repeats every five characters, so the character at index 6 uses key[1].
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	public GameException2(String detailMsg, Throwable cause) {
		super(STRINGS[0] + detailMsg, cause);
		detail = detailMsg;
	}
	
	public String toString(){
		if (getCause() == null)
			return super.toString();
		else
			return super.toString() + STRINGS[1] + getCause().toString();
	}
}
