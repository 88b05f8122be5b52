/*
 * Swing panel with one label whose text joins fixed strings from labels with messages looked up in
 * the game's message bundle, using other entries of labels as keys. Static initialisation fills
 * labels before any constructor reads them.
 */
package alnodor;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class InfoPanel extends JPanel {
	private static final String[] labels;
	public InfoPanel(Game game) {
		super();
		MessageBundle msgs = game.getMessages();
		StringBuilder builder = new StringBuilder();
		// The parts are joined in a fixed order, and labels[8] appears twice, so changing that
		// order changes the text.
		builder.append(labels[6]).append(msgs.get(labels[2]))
				.append(labels[5]).append(msgs.get(labels[0]))
				.append(labels[8]).append(labels[4]).append(msgs.get(labels[7]))
				.append(labels[1]).append(labels[8]).append(msgs.get(labels[3]));
		add(new JLabel(builder.toString()));
	}

	// Decodes the obfuscated label strings.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 101;
					break;
				}
				chars[i] ^= key;
			}
			encoded[n] = new String(chars).intern();
		}
		labels = encoded;
	}
}
