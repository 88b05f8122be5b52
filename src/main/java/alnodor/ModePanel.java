/*
 * Notice form that shows a player's name and the scoring mode from GameRules and is closed by a
 * single default button. buildFields lays out the labels and the button, and onMessage notifies
 * the listener only for that button's command.
 */
package alnodor;

import java.awt.Component;

import javax.swing.JButton;

class ModePanel extends AbstractFormPanel {
	final GameRules settings;
	private final Game context;

	public ModePanel(GameRules settings, Game g) {
		super(g);
		this.settings = settings;
		this.context = g;

	}

	@Override
	protected void buildFields() {
		boolean changed = GameMove.active;

		MessageBundle mb = context.getMessages();

		setTitle(mb.get(strings[3]));

		componentWidthChars(30.0f).blockScale(0.5f);
		// The first label formats a table pattern with the name of the rack slot for the rules'
		// player id.
		startSection().blockScale(0.5f).addLabel(mb.format2(strings[0], context.getState().getRack().slot(GameRules.getPlayerId(this.settings)).getName()));
		// IMMEDIATE scoring picks one message key and any other mode picks the other.
		startSection().blockScale(0.5f).addLabel(mb.get(GameRules.getScoringMode(this.settings) == ScoringMode.IMMEDIATE ? strings[2] : strings[4]));
		startSection().spacingLines(1.0f).addSpacer();
		// The button's label key doubles as its action command; the same string is passed to
		// setMessage and matched in onMessage.
		startSection().blockScale(1.0f).startComponent((Component) new JButton(mb.get(strings[1]))).
			setActionCommand(strings[1]).
			addDefaultButton();

		setMessage(strings[1]);
		
		if (Switches.state != 0)
			GameMove.active = !changed;
	}

	@Override
	protected void onMessage(String message) {
		if (message.equals(strings[1]))
			notifyListener();
	}


	private static final String[] strings;

	// builds the string table
	static {
		// Fills the five slots in order: the default case stores slot 0, cases 0 to 2 store slots
		// 1 to 3, and case 3 stores slot 4 and publishes the table.
		String[] table = new String[5];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 89;
							break;
						case 1:
							key = 10;
							break;
						case 2:
							key = 89;
							break;
						case 3:
							key = 44;
							break;
						default:
							key = 113;
							break;
						}
						work[at] = (char) (c ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos) {
					String decoded = new String(buffer).intern();
					switch (current) {
					case 0:
						target[slot] = decoded;
						target = table;
						slot = 2;
						encoded = "";
						step = 1;
						continue decode;
					case 1:
						target[slot] = decoded;
						target = table;
						slot = 3;
						encoded = "";
						step = 2;
						continue decode;
					case 2:
						target[slot] = decoded;
						target = table;
						slot = 4;
						encoded = "";
						step = 3;
						continue decode;
					case 3:
						target[slot] = decoded;
						strings = table;
						break decode;
					default:
						target[slot] = decoded;
						target = table;
						slot = 1;
						encoded = "";
						step = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
	}

}
