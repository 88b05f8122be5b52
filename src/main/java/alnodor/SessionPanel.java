/*
 * Flags entry that is available only while the screen has a rack. It subscribes to SESSION
 * changes, re-checks hasRack on each paint, and opens a SessionDialog with its caption on refresh.
 */
package alnodor;

public final class SessionPanel extends Flags implements Painter {
	private static final String[] names;

	public SessionPanel(Game game) {
		// The static block fills names before any instance can exist, so both entries are ready
		// for the Flags constructor.
		super(game, names[1], names[0]);
		game.getScreen().subscribeOne(this, ChangeKind.SESSION);
		// The entry starts unavailable until the first SESSION paint reports a rack.
		setAvailable(false);
	}

	@Override
	public void paint(GameScreen2 host, ChangeKind section) {
		setAvailable(host.hasRack());
	}

	@Override
	public void refresh() {
		new SessionDialog(this, getCaption()).open();
	}
	static {
		String[] list = new String[2];
		list[0] = decode("");
		list[1] = decode("");
		names = list;
	}

	// Reverses the five-value XOR applied to the stored literals.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 15;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
