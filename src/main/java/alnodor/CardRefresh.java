/*
 * Runnable that resets TileRenderer moves when the owning Config2 calls for it, then passes each
 * move to the move queue's turn-change handler.
 */
package alnodor;

import java.util.List;

class CardRefresh implements Runnable {
	final List cards;
	final Config2 owner;

	CardRefresh(Config2 config, List moves) {
		owner = config;
		cards = moves;
	}

	@Override
	public void run() {
		int debugLevel = Config2.debugLevel;
		for (GameMove move : (List<GameMove>) cards) {
			if ((move instanceof TileRenderer) && (Config2.shouldReset(owner))) {
				((TileRenderer) move).reset();
			}
			Config2.getContext(owner).getMoveQueue().onTurnChanged(move, true);
			// A nonzero Config2.debugLevel stops the loop after the first move.
			if (debugLevel != 0) {
				break;
			}
		}
	}
}
