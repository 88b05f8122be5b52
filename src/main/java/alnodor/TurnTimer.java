/*
 * Tracks turn timing for a GameScreen2. It registers with the host's timer so that onTick adds up
 * elapsed time, and it keeps per-seat Cell records added by recordTime. setTurn starts timing a
 * turn from that seat's tile count, and checkFaster and restartTurn reset the clock. isTimeUp and
 * handleTimeout treat a seat as timed out when its turn passes 120 elapsed units or when it holds
 * a recorded Cell.
 */
package alnodor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TurnTimer implements TickListener {

	private final GameScreen2 host;

	private final Map<Integer, Cell> playerTimes = new HashMap<>();
	private int currentTurn = -1;
	private int turnStart = 0;
	private float elapsed = 0;

	TurnTimer(GameScreen2 host) {
		this.host = host;
		host.getHost().getTimer().addTickListener(this);
	}

	void reset() {
		playerTimes.clear();
		currentTurn = -1;
	}

	/**
	 * The second argument is the map key, so a repeat call for the same key replaces the earlier
	 * Cell.
	 */
	void recordTime(int col, int row) {
		playerTimes.put(row, new Cell(this, col, row));
	}

	/**
	 * Drops Cells whose row is at or below the start seat's turn, and Cells whose slot at col is
	 * now empty or on a turn different from the Cell's row.
	 */
	void pruneExpired() {
		int d = Config.debugLevel;
		int turn = host.getRack().slot(host.getRack().getStart()).getTurn();
		for (Iterator<Map.Entry<Integer, Cell>> it = playerTimes.entrySet()
				.iterator(); it.hasNext();) {
			Cell tc = it.next().getValue();
			if (tc.row <= turn) {
				it.remove();
				if (d == 0)
					continue;
			}
			GameState slot = host.getRack().slot(tc.col);
			if (slot == null || slot.getTurn() != tc.row) {
				it.remove();
			}
			if (d != 0)
				break;
		}
	}

	/**
	 * On the start seat's turn, every Cell is marked selected and the method returns. On any other
	 * turn, the Cells marked earlier are removed, and a non-negative turn restarts the clock from
	 * that seat's tile count.
	 */
	void setTurn(int row) {
		int d = Config.debugLevel;
		currentTurn = row;
		if (row == host.getRack().getStart()) {
			for (Iterator<Cell> it = playerTimes.values().iterator(); it
					.hasNext();) {
				it.next().selected = true;
				if (d != 0)
					break;
			}
			if (d == 0)
				return;
		}
		for (Iterator<Map.Entry<Integer, Cell>> it = playerTimes.entrySet()
				.iterator(); it.hasNext();) {
			if (it.next().getValue().selected)
				it.remove();
			if (d != 0)
				break;
		}
		if (currentTurn >= 0) {
			turnStart = host.getBoard().getRack(row).tileCount();
			elapsed = 0;
		}
	}

	/**
	 * Skipped during the host's own turn, before any turn is set, and outside a game.
	 */
	public void checkFaster() {
		if (host.isMyTurn())
			return;
		if (currentTurn < 0)
			return;
		if (!host.isInGame())
			return;
		int count = host.getBoard().getRack(currentTurn).tileCount();
		// Only a drop in tile count restarts the clock, e.g. going from 7 tiles to 6 resets
		// elapsed to 0 and makes 6 the new baseline.
		if (count < turnStart) {
			turnStart = count;
			elapsed = 0;
		}
	}

	public void restartTurn() {
		if (host.isMyTurn())
			return;
		if (currentTurn < 0)
			return;
		turnStart = host.getBoard().getRack(currentTurn).tileCount();
		elapsed = 0;
	}

	@Override
	public void onTick(Event args) {
		// Nothing caps the sum; only a turn change, a tile drop or a restart sets it back to 0.
		elapsed = elapsed + args.getElapsed();
	}

	// the current player is out of time after 120 units of elapsed time
	public boolean isTimeUp(int playerCol) {
		if (host.getRack().isAllowed(1)) {
			if (playerCol == currentTurn && elapsed > 120)
				return true;
			if (playerTimes.containsKey(playerCol))
				return true;
		}
		return false;
	}

	/**
	 * Disconnects the seat if it has a recorded Cell, or else if it is the current turn past 120
	 * units. Unlike isTimeUp, it does not check rule 1, and the slot at playerCol must be
	 * non-null.
	 */
	public void handleTimeout(int playerCol) {
		if (playerTimes.containsKey(playerCol)) {
			host.getRack().slot(playerCol).setConnected(false);
			if (Config.debugLevel == 0)
				return;
		}
		if (playerCol == currentTurn && elapsed > 120) {
			host.getRack().slot(playerCol).setConnected(false);
		}
	}
}
