/*
 * A tile group container that a VisitableNodeFactory creates under a fixed name. register gives
 * Element2 a new factory under that name on each call. When a result arrives, the node hands
 * itself to the visitor's visit method, so the visitor's overload for this type is the one that
 * runs. The private constructor is reached through the package constructor that also takes the
 * factory.
 */
package alnodor;

final class VisitableNode extends TileGroupContainer implements ResultCallback {
	private static final String name;
	static {
		String raw = "";
		name = xorString(xorChars(raw));
	}
	
	// Decodes an obfuscated constant string with a repeating five-key xor.
	private static String xorString(char[] chars) {	
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= switch(i % 5) {
				case 0 -> 0x5F;
				case 1 -> 0x73;
				case 2 -> 0x21;
				case 3 -> 0x51;
				default -> 0x7D;
			};
		}
		return new String(chars).intern();
	}
	private static char[] xorChars(String input) {
		char[] chars = input.toCharArray();
		return chars;
	}

	private VisitableNode(Command commandsList) {
		super(commandsList);
	}

	@Override
	public void onResult(Visitor2 visitor) {
		// Passing this selects the visit overload for this node's static type.
		visitor.visit(this);
	}

	public static void register() {
		Element2.registerFactory(name, new VisitableNodeFactory());
	}

	VisitableNode(Command commandsList, VisitableNodeFactory factory) {
		this(commandsList);
	}
}
