/*
 * A configuration element built from a command. Its constructor reads an integer level and a child
 * agent from the command's registry under two fixed keys. writeTo emits the same two keys: the
 * level as a named int, then an opened section holding the child's own serialized body.
 */
package alnodor;

public class ConfigNode extends Element2 {
	protected final int level;
	protected final GameAgent child;

	private static final String[] strings;
	static {
		String decoded[] = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	public ConfigNode(Command command) {
		super(command);
		NameRegistry st = command.getRegistry();
		this.level = st.getRequired(strings[0]).asInt();
		this.child = st.getRequired(strings[1]).asAgent();
	}

	@Override
	protected void writeTo(IndentedWriter dw) {
		dw.writeNamedInt(strings[0], level);
		dw.writeOpen(strings[1]);
		child.writeTo(dw);
	}

	// Reverses the XOR applied to the stored constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so character i is XORed with the key chosen
			// by i mod 5.
			switch (i % 5) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
