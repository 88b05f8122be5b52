package alnodor;

/**
 * Shows an {@link IndexedAttribute} being applied: one tile flies from the stock to each of its
 * slots in turn, and the sequence ends once every tile has landed.
 */
class Visitor extends ActionSequence {
	final IndexedAttribute move;
	private final Game game;

	Visitor(IndexedAttribute move, Game game) {
		super(true);
		this.move = move;
		this.game = game;
	}

	@Override
	protected void deal() {
		game.getSession().getBoard().setActivePlayer(-1);
		PendingSet pending = new PendingSet();
		int tileIndex = 0;
		for (int slot : IndexedAttribute.getIndices(move)) {
			TilePiece tile = game.getSession().getBoard().getDeck().getTile(tileIndex);
			if (tile == null) {
				break;
			}
			tileIndex++;
			add(new CountdownTrigger(GameConfig.getGap()));
			TileAnimation deal = new TileAnimation(game, LayoutConstraint.ON);
			deal.addIncoming(tile);
			deal.setPlayer(slot);
			deal.prepare();
			add(new ActionTask(game, deal));
			pending.addPending(deal);
		}
		add(pending);
	}
}
