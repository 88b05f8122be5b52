/*
 * Acts as a drop target for the player's whole area, tied to one PlayerHand and to the meld group
 * taken from it when built. canHandle accepts a droppable event whose source lies inside the
 * hand's bounds. onAction then highlights every tile stack of the hand if the group can merge with
 * the event's target, and onDone sets them all back to normal. tryApply retargets the event to the
 * group and asks the hand's settings to update its tiles.
 */
package alnodor;

import java.util.Iterator;

/**
 * Drop target for the player's area as a whole, checked against the
 * player's index.
 */
class BoardAction implements Callback {
    private final MeldGroup tileSet;

    final PlayerHand game;

    @Override
    public String toString() {
        return strings[0] + tileSet.getTiles();
    }

    public BoardAction(PlayerHand g) {
        // The group is fetched once here, so this action keeps working on that same object even if
        // planOf later yields another.
        game = g; tileSet = PlayerHand.planOf(game);
    }

    /**
     * Highlights every tile panel when the rules allow the drop.
     */
    @Override
    public void onAction(InputEvent2 n) {
        boolean test = GameView2.debugMode;
        TileEvent e = (TileEvent) n;
        if (tileSet.canMergeWith(e.getTarget())) {
            Iterator q;
            q = PlayerHand.entriesOf(game).values().iterator();
            while (q.hasNext()) {
                TileStack m = (TileStack) q.next();
                m.setState(Emphasis.HIGHLIGHTED);
                if (test) break;
            }
        };
    }

    @Override
    public boolean canHandle(InputEvent2 e) {
        TileEvent n = (TileEvent) e;
        boolean result = n.isDroppable();
        if (result) {
            // Bounds are checked only after the droppable test passes, so events that cannot be
            // dropped never reach the contains call.
            result = game.getBounds().contains(e.getSource());
        };
        return result;
    }

    @Override
    public void onCommit(TileEvent n) {
    }

    @Override
    public void onDone() {
        boolean test = GameView2.debugMode;
        // Resets every stack of the hand, not just those onAction lit, since no record is kept of
        // which ones were highlighted.
        Iterator VALUES_HOT = PlayerHand.entriesOf(game).values().iterator();
        while (VALUES_HOT.hasNext()) {
            TileStack m = (TileStack) VALUES_HOT.next();
            m.setState(Emphasis.NORMAL);
            if (test) break;
        }
    }

    @Override
    public boolean tryApply(InputEvent2 obj) {
        TileEvent e = (TileEvent) obj;
        if (tileSet.canMergeWith(e.getTarget())) {
            // The target is replaced before the update so the caller sees this group as where the
            // drop landed; when the merge test fails the event is left as it was and false is
            // returned.
            e.setTarget(tileSet);
            PlayerHand.settingsOf(game).updateTiles();
            return true;
        };
        return false;
    }

    private static final String[] strings = { decode("") };

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }
}
