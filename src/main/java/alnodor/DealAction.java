/*
 * Builds an action sequence that deals one pool tile to each occupied seat of the two. Each
 * animated move is preceded by a gap delay, and the sequence ends by waiting on all the moves
 * together.
 */
package alnodor;

class DealAction extends ActionSequence {
	final LayoutFlow table;
	private final Game game;

	public DealAction(LayoutFlow table, Game game) {
		super(true);
		this.table = table;
		this.game = game;
	}

	@Override
	protected void deal() {
		boolean active = GameMove.active;
		// The active player is cleared to -1 for as long as the tiles are being dealt.
		game.getSession().getBoard().setActivePlayer(-1);
		PendingSet pending = new PendingSet();
		// tileIndex advances only for occupied seats, so seat 1 receives pool tile 0 when seat 0
		// is empty.
		int tileIndex = 0;
		for (int seat = 0; seat < 2; seat++) {
			if (game.getSession().getRack().slot(seat) != null) {
				TilePiece tile = game.getSession().getBoard().getPool().getTile(tileIndex);
				if (tile == null && !active) {
					break;
				}
				tileIndex++;
				add(new CountdownTrigger(GameConfig.getGap()));
				TileAnimation move = new TileAnimation(game, LayoutConstraint.ON);
				move.addIncoming(tile);
				move.setPlayer(seat);
				move.prepare();
				add(new ActionTask(game, move));
				pending.addPending(move);
			}
			if (active) {
				break;
			}
		}
		add(pending);
	}
}
