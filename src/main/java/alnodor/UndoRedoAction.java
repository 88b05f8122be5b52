/*
 * An undo/redo action that is enabled only on the player's turn, while nothing is animating, and
 * when at least one of undo or redo is legal. It subscribes to turn-state changes on the game
 * screen and recomputes both flags from the legal moves on each change. When triggered through
 * refresh, it opens a menu if both are possible; otherwise it shows a message and queues the one
 * available choice on the controller.
 */
package alnodor;

public class UndoRedoAction extends Flags implements Painter {
	private boolean canUndo;
	private boolean canRedo;
	private static final String[] labels;
	static {
		String decoded[] = new String[4];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		labels = decoded;
	}

	public UndoRedoAction(Game owner) {
		// labels[3] and labels[2] go to the superclass; labels[0] and labels[1] are the undo and
		// redo messages.
		super(owner, labels[3], labels[2]);
		this.canUndo = false;
		this.canRedo = false;
		owner.getScreen().subscribeOne(this, ChangeKind.TURN_STATE);
		// Stays disabled until the first turn-state change runs updateActions.
		this.setEnabled(false);
	}

	@Override
	public void paint(GameScreen2 container, ChangeKind changeFlags) {
		this.updateActions();
	}

	private void updateActions() {
		this.canUndo = this.getGame().getScreen().getLegalMoves().contains(UndoAction.UNDO);
		this.canRedo = this.getGame().getScreen().getLegalMoves().contains(UndoAction.REDO);
		this.setEnabled(this.getGame().getScreen().isMyTurn() && !this.getGame().getScreen().isAnimating() && (this.canUndo || this.canRedo));
	}

	@Override
	public void refresh() {
		if (!this.isEnabled()) {
			return;
		} else if (this.canUndo && this.canRedo) {
			this.open(new ActionMenu(this, this.getGame()));
		} else {
			if (this.canUndo) {
				TurnStateListener.showMessage(this.getGame(), labels[0]);
				// The selection is queued on the controller rather than run here, so it takes
				// effect when the queue processes it.
				this.getGame().getController().getQueue().add(() -> this.getGame().getScreen().getMoves().onSelect(UndoAction.UNDO));
			}

			if (this.canRedo) {
				TurnStateListener.showMessage(this.getGame(), labels[1]);
				this.getGame().getController().getQueue().add(() -> this.getGame().getScreen().getMoves().onSelect(UndoAction.REDO));
			}
		}

	}

	// Reverses the XOR applied to the stored constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 78;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
