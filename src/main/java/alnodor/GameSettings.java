/*
 * Reads a settings element's attributes once, in the constructor. Name and title must be present,
 * subtitle stays null when its attribute is absent, and locale falls back to a default through
 * getOrCreate.
 */
package alnodor;

public class GameSettings {

	private final String name;
	public final String title;
	public final String subtitle;
	public final String locale;

	public GameSettings(ElementReader reader) {
		NameRegistry attrs = reader.attributes();
		// getRequired is used for name and title, while subtitle uses take and tolerates a null
		// result, so only the first two are mandatory here.
		name = attrs.getRequired(strings[1]).value();
		title = attrs.getRequired(strings[2]).value();
		Attribute attr = attrs.take(strings[3]);
		subtitle = attr == null ? null : attr.value();
		locale = attrs.getOrCreate(strings[0], "").value();

	}

	/**
	 * Static accessor for the private name, which has no public field like the others.
	 */
	static String getName(GameSettings bgOpt) {
		return bgOpt.name;
	}

	/**
	 * Attribute names read by the constructor; the static block fills each entry by XOR-ing every
	 * character with a key picked by its index modulo 5 and interns the result.
	 */
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 72;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}

}
