/*
 * A Flags view whose refresh builds a fresh Panel from the current game and shows it. Subclasses
 * can override buildPanel to supply a different panel. The two strings handed to the Flags
 * constructor are built once, in the static block.
 */
package alnodor;

public class ConfigurableView extends Flags {

	private static final String STRS[];

	static {
		String[] encoded = { "", "" };
		int[] key = { 37, 10, 77, 125, 71 };
		STRS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			if (chars.length > 0) do {
				// Each character is XORed with key[i % 5], so the five key values repeat along the
				// string.
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			} while (++i < chars.length);
			STRS[n] = new String(chars).intern();
		}
	}

	public ConfigurableView(Game parent) {
		// STRS[1] is passed before STRS[0], the reverse of their array order.
		super(parent, STRS[1], STRS[0]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see alnodor.Flags#refresh()
	 */
	@Override
	public void refresh() {
		show(buildPanel(getGame()));
	}

	/**
	 * Creates the panel shown by this view.
	 */
	protected Panel buildPanel(Game list) {
		return new Panel(this, list);
	}
}
