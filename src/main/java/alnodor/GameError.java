/*
 * Unchecked exception in which every instance carries the same message. That message is built
 * once, in the static initializer, by XOR-ing the characters of the stored literal.
 */
package alnodor;

public final class GameError extends RuntimeException {
	public static int errorCount;

	public GameError() {
		super(message);
	}
	/**
	 * This field is assigned in the static block below, which runs before any constructor can use
	 * it.
	 */
	private static final String message;
	// Reverses the five-value XOR applied to the stored literal.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 14;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		message = new String(chars).intern();
	}
}
