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
		game.getSession().getBoard().setActivePlayer(-1);
		PendingSet pending = new PendingSet();
		int tileIndex = 0;
		for (int seat = 0; seat < 2; seat++) {
			if (game.getSession().getRound().getSeat(seat).isOccupied()) {
				TilePiece tile = game.getSession().getBoard().getPool().getTile(tileIndex);
				if (tile == null && !active) {
					break;
				}
				tileIndex++;
				add(new CountdownTrigger(GameConfig.getGap()));
				TileDealMove move = new TileDealMove(game, LayoutConstraint.ON);
				move.setRadius(GameConfig.getRadius());
				move.setTile(tile);
				move.setSeat(seat);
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
