/*
 * Acts as a drop target for one tile of the player's meld group, keeping that tile and the
 * position it had in the group when this action was built. A drop is accepted when the tile still
 * has a stack entry and the event's source lies within that stack's bounds. onAction highlights
 * the stack when the position is still valid and the dragged group holds the tile. tryApply asks
 * the game's moves to move the dragged group into the group at that index.
 */
package alnodor;

/**
 * Drop target tied to one tile of the player's meld group.
 */
class TileSlotAction implements Callback {
    private final TilePiece tile;
    private final int index;
    private final MeldGroup tileSet;

    final PlayerHand game;

    @Override
    public String toString() {
        return strings[0] + tile +
                strings[1] + tileSet.getTiles();
    }

    public TileSlotAction(PlayerHand g, TilePiece c) {
        game = g;
        tile = c;
        tileSet = PlayerHand.planOf(game);
        // indexOf yields -1 when the tile is not in the group, and the index is never refreshed
        // afterwards; onAction checks it with isPositionValid before highlighting.
        index = tileSet.getTiles().indexOf(tile);
    }

    @Override
    public void onAction(InputEvent2 n) {
        TileEvent e = (TileEvent) n;
        TileStack m;
        if (tileSet.isPositionValid(index) &&
                e.getGroup().contains(tile)) {
            m = (TileStack) PlayerHand.entriesOf(game).get(tile);
            m.setState(Emphasis.HIGHLIGHTED);
        };
    }

    @Override
    public boolean canHandle(InputEvent2 e) {
        TileEvent n = (TileEvent) e;
        TileStack m;
        m = (TileStack) PlayerHand.entriesOf(game).get(tile);
        // A tile without a stack entry makes the result false before getBounds could be called on
        // null.
        boolean result = n.isDroppable() && m != null;
        if (result) {
            result = m.getBounds().contains(e.getSource());
        };
        return result;
    }

    @Override
    public void onDone() {
        TileStack m;
        m = (TileStack) PlayerHand.entriesOf(game).get(tile);
        // The entry may be gone by the time the drag ends, so null is checked.
        if (m!=null) m.setState(Emphasis.NORMAL);
    }

    @Override
    public boolean tryApply(InputEvent2 obj) {
        TileEvent e = (TileEvent) obj;
        if (PlayerHand.entriesOf(game).containsKey(tile)) {
            if (PlayerHand.modelOf(game).getMoves().moveCard(tileSet, index, e.getGroup())) {
                e.setTarget(tileSet);
                // The event is retargeted and the tiles synced only when moveCard reports success;
                // otherwise false is returned without retargeting.
                PlayerHand.settingsOf(game).syncTiles();
                return true;
            }
        };
        return false;
    }

    @Override
    public void onCommit(TileEvent n) {
    }

    private static final String[] strings = { decode(""), decode("") };

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }
}
