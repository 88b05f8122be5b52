/*
 * A game move. Applied to a game, it runs a DealAction through an ActionTask. Applied to a board
 * state, it clears the selected player and gives each of the first two empty racks the pool's top
 * tile, stopping as soon as the pool has none. It serializes as one named value made of two fixed
 * strings.
 */
package alnodor;

final class LayoutFlow extends GameMove {
	private static final String[] layoutKeys;
	static {
		String decoded[] = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		layoutKeys = decoded;
	}

	public LayoutFlow() {
	}

	@Override
	public void applyTo(Game target) {
		this.applyWithListener(target, new ActionTask(target, new DealAction(this, target)));
	}

	@Override
	public void applyToBoard(Config state) {
		state.selectPlayer(-1);
		TileGroup selectedSequence = new NormalizedGroup(state);

		// Only racks 0 and 1 are checked; a rack that still holds tiles is skipped.
		for (int i = 0; i < 2; i++) {
			if (state.getBoard().getRack(i).hasNoTiles()) {
				TilePiece head = state.getBoard().getPool().peekTile();
				if (head == null) {
					return;
				}

				// The tile passes from the pool into the temporary group and then to the rack;
				// clearing the group keeps the next rack from receiving it too.
				state.getBoard().getPool().moveTo(head, selectedSequence);
				state.getBoard().getRack(i).addTiles(selectedSequence.getTiles());
				selectedSequence.clearTiles();
			}
		}
	}

	@Override
	public void writeBody(IndentedWriter iw) {
		iw.writeNamedValue(layoutKeys[0], layoutKeys[1]);
	}

	// Reverses the XOR applied to the stored constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
