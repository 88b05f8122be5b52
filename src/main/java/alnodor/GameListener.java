/*
 * Callback contract for game events: tile and group moves and selections, hand, player, meld, turn
 * and index changes, timeouts, flags, messages, and lifecycle signals such as start, reset, end
 * and update. It extends Timer2, so an implementer must also supply whatever that interface
 * declares.
 */
package alnodor;

public interface GameListener extends Timer2 {

	void onTileMoved(Move m, Standing s, int color);

	void onTimeout(long time, Standing playerState, int idx);

	void onTileSelected(Standing ts);

	void onGroupSelected(Move m);

	void onHandChanged(EntryMap r);

	void onPlayerChanged(ComputerPlayer pl);

	void onMeldChanged(GameSnapshot b);

	void onTurnChanged(GameMove a, boolean enabled);

	void onIndexChanged(int index);

	void onMeldRemoved(GameSnapshot b);

	void onMeldAdded(GameSnapshot b, Result s, EntryMap r);

	void onReset();

	void onFlagChanged(int i, boolean val);

	void onTileChanged(int i, Standing ts);

	void onEvent(StateRecord e);

	void onStateChanged(ConfigEntry cfg);

	void onStart();

	void onMessage(int id, String title, String msg);

	void onEnd();

	void onUpdate();

}
