package alnodor;

/**
 * Places a tile group at a slot and records the move.
 */
class BoardSlotAction extends BoardAction {
    final int slotIndex;
    final TileGroup source;
    final GameContext context;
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

    BoardSlotAction(GameContext game, TileGroup hand, int slot, TileGroup source) {
        super(game, hand);
        this.context = game;
        this.slotIndex = slot;
        this.source = source;
    }

    @Override
    void applyToRack(GameState state, TileMove move) {
        state.rackAt(slotIndex).apply(move);
    }

    @Override
    void applyToBoard(BoardView board) {
        board.place(source, slotIndex);
    }

    @Override
    void writeTo(RecordWriter writer) {
        writer.begin(null, keys[1]);
        writer.attribute(keys[0], source.encode(GameContext.codecOf(context)));
        writer.attribute(keys[1], slotIndex);
        writer.end();
    }
}
