package alnodor;

import java.util.HashMap;
import java.util.Map;

/**
 * An {@code EntryMap} maps slot identifiers to slot states.
 */
public final class EntryMap implements GameAgent {

    private final Map<Integer, SlotState> entries;
    private static final String[] strings;

    static {
        String[] strs = new String[4];
        strs[0] = decode("");
        strs[1] = decode("");
        strs[2] = decode("");
        strs[3] = decode("");

        strings = strs;
    }

    /**
     * Restores a string stored in scrambled form.
     *
     * @param text the scrambled string
     * @return the restored, interned string
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 114;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new, empty {@code EntryMap}.
     */
    public EntryMap() {
        entries = new HashMap<Integer, SlotState>();
    }

    /**
     * Adds a slot identifier and a slot state to the map.
     *
     * @param slot the slot identifier
     * @param state the slot state
     */
    public void putEntry(final int slot, final SlotState state) {
        entries.put(slot, state);
    }

    /**
     * Returns the state of the specified slot.
     *
     * @param slot the slot identifier
     * @return the state ({@code null} if not found)
     */
    public SlotState getEntry(final int slot) {
        return entries.get(slot);
    }

    @Override
    public void writeTo(final IndentedWriter out) {
        final int value = GameState3.debugLevel;
        out.writeEntry(null, null);
        for (final Map.Entry<Integer, SlotState> entry : entries.entrySet()) {
            out.writeEntry(null, null);
            out.writeNamedInt(strings[3], entry.getKey());
            out.writeNamedInt(strings[0], entry.getValue().first);
            out.writeNamedInt(strings[2], entry.getValue().second);
            out.writeNamedInt(strings[1], entry.getValue().third);
            out.closeEntry();
            if (value != 0) {
                break;
            }
        }
        out.closeEntry();
    }

    /**
     * Creates a new {@code EntryMap} from a command.
     *
     * @param command a command describing an entry map
     */
    public EntryMap(final Command command) {
        final int value = GameState3.debugLevel;
        entries = new HashMap<Integer, SlotState>();
        for (final Command it : command.getChildren()) {
            final NameRegistry names = it.getNames();
            final int slot = names.getRequired(strings[3]).getInt();
            final int first = names.getRequired(strings[0]).getInt();
            final int second = names.getRequired(strings[2]).getInt();
            final int third = names.getRequired(strings[1]).getInt();
            putEntry(slot, new SlotState(first, second, third));
            if (value != 0) {
                break;
            }
        }
    }
}
