/*
 * Builds the button row of a dialog: buildFields looks up each label through the owner's app
 * messages and adds a plain button and a link button. Each button gets an action command from the
 * static labels table, and the owner is the listener for both.
 */
package alnodor;

import java.awt.Component;

import javax.swing.JButton;

/**
 * A panel holding the buttons of a dialog.
 */
class DialogButtonPanel extends AbstractFormPanel {
	final ScreenOwner owner;

	/**
	 * Creates a new instance
	 * @param instance owner
	 * @param w game window
	 */
	public DialogButtonPanel(ScreenOwner instance, Owner w) {
		super(w);
		owner = instance;
	}

	@Override
	protected void buildFields() {
		MessageBundle b = ScreenOwner.getApp(owner).getMessages();
		// The listener is set before the buttons are added so that both report to the owner.
		setListener(owner);
		startComponent((Component) new JButton(b.get(labels[2]))).setActionCommand(labels[3]);
		// The link button goes in a new section weighted .5.
		startSection().sectionWeight(.5f).startComponent(
			(Component) new LinkButton(b.get(labels[1]))).setActionCommand(labels[0]);
	}

	private final static String[] labels;

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int i = 0;
		if (cs.length > 0) do {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 81;
				break;
			case 2:
				mask = 47;
				break;
			case 3:
				mask = 23;
				break;
			default:
				mask = 115;
				break;
			}
			// Each character is XORed with one of five masks, chosen by its index modulo 5.
			cs[i] = (char) (cs[i] ^ mask);
			i++;
		} while (i < cs.length);
		return new String(cs).intern();
	}

	static {
		String[] tmp = new String[4];
		int i = -1;
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		labels = tmp;
	}
}
