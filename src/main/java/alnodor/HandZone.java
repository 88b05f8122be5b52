/*
 * Hand zone that takes single tiles into the current player's rack and refuses group drops. A tile
 * is accepted only while the game state allows an action and the current phase lets the source
 * group's tiles be taken. When the phase forbids it, the state's command handler decides instead.
 * Accepted tiles are added to the rack of the board's current player.
 */
package alnodor;

import java.util.Collection;

public final class HandZone extends Hand {
    private static final String[] STRINGS = new String[]{decode(""), decode(""), decode("")};

    // Strings are stored XOR-masked with a five-value key.
    private static String decode(String encoded) {
        int[] key = {64, 69, 86, 58, 38};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    public HandZone(Config state) {
        super(state);
    }

    public HandZone(Config state, HandZone other) {
        super(state, other);
    }

    /**
     * Inserts at the front, so the given tiles keep their order ahead of the tiles already there.
     */
    void addTiles(Collection<TilePiece> cards) {
        tiles.addAll(0, cards);
    }

    @Override
    public boolean canAccept(TilePiece tile, TileGroup sourceGroup) {
        if (!state.canAct()) {
            return false;
        }
        // When the phase forbids taking the whole source group, the result is whatever the command
        // handler returns for that command.
        if (!state.getPhase().canTakeAll(sourceGroup.getTiles())) {
            return state.handleCommand(STRINGS[1]);
        }
        return true;
    }

    @Override
    protected void onAccepted(TilePiece tile) {
        state.getBoard().getRack(state.getCurrentPlayer()).addTiles(java.util.Collections.singleton(tile));
    }

    @Override
    public boolean canAcceptGroup(TileGroup sourceGroup) {
        // Group drops are always refused, after a command is passed to the state.
        state.handleCommand(STRINGS[2]);
        return false;
    }

    @Override
    protected void onUpdate() {
    }

    @Override
    public String getTitle() {
        return STRINGS[0];
    }

    HandZone(Config state, String text) {
        super(state, text);
    }
}
