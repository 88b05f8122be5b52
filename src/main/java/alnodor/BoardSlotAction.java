/*
 * Holds one placement of a tile group into a numbered board slot, along with the config used to
 * encode the tiles. applyToBoard puts the source group back into that slot, and applyToRack hands
 * a renderer to a snapshot. writeTo writes the move as an entry holding the encoded tiles and the
 * slot number, under two static keys built once by decode.
 */
package alnodor;

/**
 * Places a tile group at a slot and records the move.
 */
class BoardSlotAction {
    final int slotIndex;
    final TileGroup source;
    final Config context;
    private static final String[] keys;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        keys = decoded;
    }

    // XORs each char with a five-step key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        // The length check keeps the do-while body from touching index 0 of an empty array; each
        // position picks its key by index % 5, so the sixth char reuses the first key.
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
            case 0:
                key = 83;
                break;
            case 1:
                key = 43;
                break;
            case 2:
                key = 39;
                break;
            case 3:
                key = 66;
                break;
            default:
                key = 81;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    BoardSlotAction(Config game, TileGroup hand, int slot, TileGroup source) {
        this.context = game;
        this.slotIndex = slot;
        this.source = source;
    }

    void applyToRack(GameSnapshot state, TileRenderer move) {
        state.apply(move);
    }

    void applyToBoard(GameSnapshot board) {
        board.getSlot(slotIndex).putBack(source);
    }

    void writeTo(IndentedWriter writer) {
        writer.writeEntry(null, keys[1]);
        writer.writeNamedValue(keys[0], TilePiece.encodeAll(source.getTiles(), context.getConnection()));
        writer.writeNamedInt(keys[1], slotIndex);
        writer.closeEntry();
    }
}
