/*
 * Game move that carries a ratio and a flag. It is built either directly or from a Command's name
 * registry, written out as named values, and applied through applyWithListener with a
 * RefreshTask5.
 */
package alnodor;

public final class RatioSetting extends GameMove {
	private final float ratio;
	private final boolean enabled;

	public RatioSetting(float value, boolean flag) {
		ratio = value;
		enabled = flag;
	}

	@Override
	public void applyTo(Game game) {
		// The actual change is left to RefreshTask5, which receives both this setting and the
		// game.
		applyWithListener(game, new RefreshTask5(this, game));
	}

	@Override
	public void applyToBoard(Config config) {
	}

	@Override
	public void writeBody(IndentedWriter writer) {
		// labels[1] names an entry whose value is labels[0]; the ratio and flag go under labels[2]
		// and labels[3], the same keys the Command constructor reads back.
		writer.writeNamedValue(labels[1], labels[0]);
		writer.writeNamedFloat(labels[2], ratio);
		writer.writeNamedFlag(labels[3], enabled);
	}

	public RatioSetting(Command command) {
		NameRegistry registry = command.getRegistry();
		ratio = registry.getRequired(labels[2]).floatValue();
		// The ratio must be present in the registry, while the flag falls back to labels[4]
		// through getOrCreate.
		enabled = registry.getOrCreate(labels[3], labels[4]).booleanValue();
	}

	static boolean isEnabled(RatioSetting setting) {
		return setting.enabled;
	}

	static float getRatio(RatioSetting setting) {
		return setting.ratio;
	}
	private static final String[] labels;
	static {
		String[] list = new String[5];
		list[0] = decode("");
		list[1] = decode("");
		list[2] = decode("");
		list[3] = decode("");
		list[4] = decode("");
		labels = list;
	}

	// Reverses the five-value XOR applied to the stored literals.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 75;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
