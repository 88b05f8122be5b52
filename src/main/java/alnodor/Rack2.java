/*
 * Holds up to four seat slots for a table, with a start seat, a changed flag, a finished flag and
 * a winner index. syncTiles rebuilds the slots from Standing records and notifies the session.
 * resetTurn, applyResult and commitTurn move the slots through a round. snapshot, restoreSnapshot
 * and copyStateFrom carry slot state between racks, while writeTo and fromSet save the rack as a
 * keyed entry and load it back. Most mutators log the whole rack after they run.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Rack2 {

	private final Game host;

	private Limits rules;

	/**
	 * A null element marks an empty seat; count is meant to equal the number of non-null slots.
	 */
	private final GameState[] slots = new GameState[4];
	private final int startIndex;
	private int count = 0;

	/**
	 * Set by markChanged; while true, applyResult commits every slot instead of applying per-seat
	 * values.
	 */
	private boolean changed = false;
	private boolean finished = false;

	/**
	 * -1 means no single winner; getWinner also returns -1 when the winning seat is now empty.
	 */
	private int winnerIndex = -1;

	static final Rack2 EMPTY;
	/** Per-slot keys used when saving and loading. */
	private static final String[] SLOTS;
	private static final String[] STRS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "" };
		STRS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// xorChars first flips a one-character string with 0x1f, then xorToString applies the
			// repeating five-value key, so one-character entries get both XORs.
			STRS[i] = xorToString(xorChars(encoded[i]));
		}
		// Shared rack with no host and no rules, whose four seats all hold EmptySlot and whose
		// count is 4.
		EMPTY = new Rack2(null, null, 0);
		for (int i = 0; i < 4; i++) {
			EMPTY.slots[i] = new EmptySlot();
		}
		EMPTY.count = 4;
		String[] encodedSlots = { "", "", "", "" };
		SLOTS = new String[encodedSlots.length];
		for (int i = 0; i < encodedSlots.length; i++) {
			SLOTS[i] = xorToString(xorChars(encodedSlots[i]));
		}
	}

	public Rack2(Game host, Limits rules, int start) {
		this.host = host;
		this.rules = rules;
		this.startIndex = start;
	}

	/**
	 * Copies each non-null slot through copy(), along with count, changed and winnerIndex;
	 * finished is not copied and starts false.
	 */
	public Rack2(Rack2 rulesA) {
		this(rulesA.host, rulesA.rules, rulesA.startIndex);
		int d = Config.debugLevel;
		for (int i = 0; i < rulesA.slots.length; i++) {
			if (rulesA.slots[i] != null) {
				slots[i] = rulesA.slots[i].copy();
			}
			if (d != 0)
				break;
		}
		this.count = rulesA.count;
		this.changed = rulesA.changed;
		this.winnerIndex = rulesA.winnerIndex;
	}

	/**
	 * Keeps the current maximum and replaces only the second Limits value, so rules must be
	 * non-null here.
	 */
	public void setLimit(int limit) {
		rules = new Limits(rules.getMax(), limit);
	}

	Game getHost() {
		return host;
	}

	public boolean isFinished() {
		return finished;
	}

	public void finish() {
		this.finished = true;
	}

	/**
	 * Returns one more than the highest turn among occupied slots, e.g. turns 3 and 5 give 6; with
	 * every seat empty the result is 1.
	 */
	public int nextValue() {
		int d = Config.debugLevel;
		int result = 0;
		for (GameState slotState : slots) {
			if (slotState != null) {
				result = Math.max(result, slotState.getTurn());
			}
			if (d != 0)
				break;
		}
		return result + 1;
	}

	/**
	 * A rack with null rules, such as EMPTY or one built by fromSet, allows nothing.
	 */
	public boolean isAllowed(int modelConfig) {
		return rules != null && rules.isAllowed(modelConfig);
	}

	public void syncTiles(Map<Integer, Standing> newcachedTiles) {
		int d = Config.debugLevel;
		boolean needUpdate = false;
		// count is rebuilt from zero during the walk below.
		count = 0;
		// Visits seats from startIndex and wraps around, e.g. start 2 visits 2, 3, 0, 1.
		for (int i = 0; i < slots.length; i++) {
			int index = (startIndex + i) % slots.length;
			Standing pm = newcachedTiles.get(index);
			// With no Standing for a seat, an occupied seat is emptied and counts as a change,
			// while an empty seat is skipped.
			if (pm == null) {
				if (slots[index] != null) {
					slots[index] = null;
					needUpdate = true;
					if (d == 0)
						continue;
				} else {
					if (d != 0)
						break;
					continue;
				}
			}
			count += 1;
			// A slot is rebuilt when the seat was empty or when its turn no longer matches the
			// Standing's cardRank. The start seat becomes a FirstSlot, a seated player a
			// PlayerSeat, and any other seat a NormalSlot whose rank and seat are recorded with
			// the renderer.
			if (slots[index] == null
					|| slots[index].getTurn() != pm.cardRank) {
				if (index == startIndex) {
					slots[index] = new FirstSlot(pm,
							host.getSession().getAction());
				} else if (pm.isSeated()) {
					// PlayerSeat receives the previous slot, which may be null.
					slots[index] = new PlayerSeat(pm, slots[index]);
				} else {
					slots[index] = new NormalSlot(pm);
					host.getSession().getRenderer().recordTime(
							pm.cardRank, index);
				}
				needUpdate = true;
				if (d != 0)
					slots[index].update(pm);
			} else {
				slots[index].update(pm);
			}
			// Connection state is synced on its own, so a reconnect counts as a change even when
			// the slot is kept.
			if (slots[index].isConnected() != pm.connected) {
				slots[index].setConnected(pm.connected);
				needUpdate = true;
			}
			if (d != 0)
				break;
		}
		// pruneExpired runs only after any new NormalSlot times have been recorded. When rule 1 is
		// allowed, the data file is enabled only if at least two seats are occupied.
		if (needUpdate) {
			host.getSession().getRenderer().pruneExpired();
			host.getSession().onPhaseChanged(ChangeKind.TABLE_PLAYERS);
			if (isAllowed(1)) {
				getHost().getDataFile().setEnabled(count >= 2);
			}
		}
		log(STRS[11] + needUpdate);
	}

	public int size2() {
		return count;
	}

	public GameState slot(int row) {
		return slots[row];
	}

	public int getStart() {
		return startIndex;
	}

	/**
	 * Lists occupied seat indices in seat order, starting at turn and wrapping, e.g. turn 3 with
	 * seats 0 and 3 occupied gives [3, 0]. The array is sized by count, which must match the
	 * number of non-null slots.
	 */
	public int[] indicesFrom(int turn) {
		int d = Config.debugLevel;
		int[] result = new int[this.count];
		int sz = 0;
		for (int i = 0; i < slots.length; i++) {
			int index = (turn + i) % slots.length;
			if (slots[index] != null) {
				result[sz++] = index;
			}
			if (d != 0)
				break;
		}
		return result;
	}

	public int[] occupiedSlots() {
		return indicesFrom(startIndex);
	}

	/**
	 * Keeps the occupied seats whose slot is active or connected, in order from startIndex.
	 */
	public List<Integer> getPlayableIndices() {
		int d = Config.debugLevel;
		List<Integer> result = new ArrayList<>();
		int[] slots = indicesFrom(startIndex);
		for (int index : slots) {
			GameState slot = this.slots[index];
			if (slot.isActive() || slot.isConnected()) {
				result.add(index);
			}
			if (d != 0)
				break;
		}
		return result;
	}

	/**
	 * Reconnects and resets every occupied slot against this rack, then clears changed so that the
	 * next applyResult applies per-seat values.
	 */
	public void resetTurn() {
		int d = Config.debugLevel;
		for (int i = 0; i < slots.length; i++) {
			GameState slot = slots[i];
			if (slot != null) {
				slot.setConnected(true);
				slot.reset(this);
			}
			if (d != 0)
				break;
		}
		this.changed = false;
		log(STRS[5]);
	}

	/**
	 * Captures score, tiles and melds for each occupied seat, keyed by seat index. restoreSnapshot
	 * writes an entry back only where both the slot and the entry exist.
	 */
	public EntryMap snapshot() {
		int d = Config.debugLevel;
		EntryMap s = new EntryMap();
		for (int i = 0; i < slots.length; i++) {
			GameState slot = slots[i];
			if (slot != null) {
				s.putEntry(i, new SlotState(slot.getScore(), slot.getTiles(),
						slot.getMelds()));
			}
			if (d != 0)
				break;
		}
		return s;
	}

	public void restoreSnapshot(EntryMap snapshotA) {
		int d = Config.debugLevel;
		for (int i = 0; i < slots.length; i++) {
			GameState slot = slots[i];
			SlotState snapshot = snapshotA.getEntry(i);
			if (slot != null && snapshot != null) {
				slot.restore(snapshot);
			}
			if (d != 0)
				break;
		}
	}

	public void markChanged() {
		changed = true;
	}

	/**
	 * Each connected slot takes the value at its own seat index in result.getValues(), so that
	 * list needs an entry for every connected seat. A winner is kept only when exactly one is
	 * reported; none or a tie gives -1.
	 */
	public void applyResult(Result result, boolean realtime) {
		int d = Config.debugLevel;
		if (changed) {
			commitTurn();
		} else {
			for (int i = 0; i < slots.length; i++) {
				GameState slot = slots[i];
				if (slot != null && slot.isConnected()) {
					slot.apply(this,
							((Integer) result.getValues().get(i)).intValue(),
							realtime);
				}
				if (d != 0)
					break;
			}
		}
		if (result.getWinners().size() == 1) {
			winnerIndex = (Integer) result.getWinners().iterator().next();
			if (d != 0) {
				winnerIndex = -1;
			}
		} else {
			winnerIndex = -1;
		}
		log(STRS[4]);
	}

	public int getWinner() {
		return winnerIndex >= 0 && slots[winnerIndex] != null ? winnerIndex
				: -1;
	}

	public void commitTurn() {
		int d = Config.debugLevel;
		for (int i = 0; i < slots.length; i++) {
			GameState slot = slots[i];
			if (slot != null) {
				slot.commit(this);
			}
			if (d != 0)
				break;
		}
		log(STRS[10]);
	}

	/**
	 * Copies slot contents only into seats occupied in both racks; count and finished stay
	 * unchanged.
	 */
	void copyStateFrom(Rack2 rightA) {
		int d = Config.debugLevel;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && rightA.slots[i] != null) {
				slots[i].copyFrom(rightA.slots[i]);
			}
			if (d != 0)
				break;
		}
		this.changed = rightA.changed;
		this.winnerIndex = rightA.winnerIndex;
		log(STRS[6]);
	}

	/**
	 * Serializes the whole rack with writeTo and logs it together with the operation label.
	 */
	private void log(String op) {
		IndentedWriter builder = new IndentedWriter(false);
		writeTo(builder);
		host.getLogger().log((Object) (STRS[12] + op + STRS[13] + builder.toString()));
	}

	@Override
	public String toString() {
		IndentedWriter builder = new IndentedWriter(false);
		writeTo(builder);
		return STRS[0] + builder.toString() + STRS[1] + startIndex;
	}

	/**
	 * Writes an unnamed entry holding the changed flag and the winner as named ints, the count,
	 * and each occupied slot under its SLOTS key; fromSet reads the same keys back.
	 */
	public void writeTo(IndentedWriter out) {
		int d = Config.debugLevel;
		out.writeEntry(null, null);
		out.setMark();
		out.writeNamedInt(STRS[2],
				changed ? 1 : 0);
		out.writeInt(count);
		out.writeNamedInt(STRS[3], winnerIndex);
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				slots[i].saveTo(out, SLOTS[i]);
			}
			if (d != 0)
				break;
		}
		out.closeEntry();
	}

	/**
	 * Builds a rack from a saved Command. A child whose key matches a SLOTS name becomes a
	 * FirstSlot when its value matches STRS[9], which also makes that seat the start, or a
	 * PlayerSeat when it matches STRS[8]; any other value is skipped. The result has null rules,
	 * so isAllowed returns false for it.
	 */
	public static Rack2 fromSet(Game host, Action2 action, Command attr) {
		int d = Config.debugLevel;
		GameState[] arr = new GameState[4];
		// rowA stays 0 when no FirstSlot entry is found.
		int rowA = 0, count = 0;
		loop: for (Iterator<Command> it = attr.getEntries().iterator(); it
				.hasNext();) {
			Command el = it.next();
			for (int i = 0; i < arr.length; i++) {
				if (el.getKey().equals(SLOTS[i])) {
					if (el.getValue().equals(STRS[9])) {
						rowA = i;
						arr[i] = FirstSlot.create(action, el);
						count++;
						if (d == 0)
							continue loop;
					}
					if (!el.getValue().equals(STRS[8]))
						continue loop;
					arr[i] = PlayerSeat.load(el);
					count++;
					if (d == 0)
						continue loop;
				}
				if (d != 0)
					break;
			}
			if (d != 0)
				break;
		}
		Rack2 result = new Rack2(host, null, rowA);
		System.arraycopy(arr, 0, result.slots, 0, arr.length);
		result.count = count;
		NameRegistry attrs = attr.getAttributes();
		result.changed = attrs.getOrCreate(STRS[2], "").toInt() > 0;
		result.winnerIndex = attrs.getOrCreate(STRS[3], STRS[7])
				.toInt();
		return result;
	}

	/**
	 * Only one-character strings get the extra XOR with 0x1f; longer strings pass through
	 * unchanged.
	 */
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1f;
		}
		return chars;
	}

	/**
	 * XORs each character with one of five key values chosen by its position mod 5, then interns
	 * the result.
	 */
	private static String xorToString(char[] chars) {
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 31;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		} while (++i < chars.length);
		return new String(chars).intern();
	}
}
