/*
 * A control that is enabled only while it is the player's turn and nothing is animating. The
 * constructor subscribes it to turn-state changes and starts it disabled, and each paint
 * notification recomputes the enabled state. refresh opens the panel that the panel factory
 * resolves for this provider, but only when the display is not visible. getSource builds a fresh
 * GameView on every call, and showMessage shows text in a popup overlay.
 */
package alnodor;

public class TurnStateListener extends Flags implements Painter, Provider {
	private static final String[] strings;

	// decodes the obfuscated string constants
	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 42;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}
	
	public TurnStateListener(Game game) {
		super(game, strings[0], strings[1]);
		game.getScreen().subscribeOne(this, ChangeKind.TURN_STATE);
		// Starts disabled until the first turn-state notification calls paint.
		setEnabled(false);
	}
	
	@Override
	public void paint(GameScreen2 game, ChangeKind kind) {
		setEnabled(game.isMyTurn() && !game.isAnimating());
	}
	
	@Override
	public void refresh() {
		if (!getGame().getDisplay().isVisible()) {
			open(getGame().getPanelFactory().resolveTarget((Provider) this));
		}
	}
	
	@Override
	public AbstractAppPanel getSource() {
		return new GameView(this, getGame());
	}
	
	public static void showMessage(Game game, String msg) {
		game.getDisplay().setActiveOverlay(new PopupOverlay(new MessageText(game, msg)));
	}
}
