/*
 * Shows a DerivedFont as a labelled item. The constructor passes Base a copy of the given font
 * derived at size 20 with no flags, then keeps whatever Base stores as its value. createComponent
 * renders the fixed text in a JLabel using the Font held under the style's FONT attribute.
 * matchesStyle treats two styles as the same when their names are equal and their font files are
 * the same object.
 */
package alnodor;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.EnumSet;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class FontLabelItem extends Base {
	private DerivedFont fontStyle;
	/**
	 * The label text is decoded once in the static block, with each character XORed by a mask
	 * chosen by its index modulo 5.
	 */
	private static final String text;

	static {
		final char[] chars = "".toCharArray();
		final int len = chars.length, limit = len;
		int counter = 0;
		char[] chars1 = chars;
		boolean pending = len != 1;
		while (true) {
			if (!pending) {
				char[] buf = chars1;
				int pos = counter;
				while (true) {
					final char ch = buf[pos];
					final int mask;
					switch (counter%5) {
						case 0:
							mask = 3;
							break;
						case 1:
							mask = 'I';
							break;
						case 2:
							mask = 19;
							break;
						case 3:
							mask = 55;
							break;
						default:
							mask = 50;
							break;
					}
					buf[pos] = (char) (ch^mask);
					++counter;
					if (limit != 0) break;
					buf = chars1;
					pos = limit;
				}
				pending = true;
				continue;
			} else if (counter >= limit) break;
			pending = false;
		}
		final String decoded = new String(chars1).intern();
		final int pos = limit;
		text = decoded;
	}

	public FontLabelItem(final GameSession session, final DerivedFont fontStyle, final String name, final String tip) {
		super(session, fontStyle.deriveFont("", 20, EnumSet.noneOf(Flag.class)), name, tip);
		// The style is read back from Base rather than taken from the argument, so it is the
		// size-20 font passed to super.
		this.fontStyle = (DerivedFont) getValue();
	}

	public DerivedFont getFontStyle() { return fontStyle; }

	public boolean matchesStyle(final DerivedFont font) {
		// Font files are compared by reference, so two equal but distinct file objects do not
		// match.
		return fontStyle.getName().equals(font.getName()) && fontStyle.getFontFile() == font.getFontFile();
	}

	@Override
	public JComponent createComponent() {
		final Font font = (Font) fontStyle.getAttributes().get(TextAttribute.FONT);
		final JLabel label = new JLabel(FontLabelItem.text);
		label.setFont(font);
		return label;
	}
}
