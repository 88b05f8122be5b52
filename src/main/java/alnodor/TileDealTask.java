/*
 * Prepares a new deal from a board snapshot. It resets the dealer, builds a Standing for each
 * playable rack slot and pushes those and the board to the client screen. It then restarts the
 * dealer with the order, the screen settings, the board returned by copyBoard and the given seat.
 * order is the per-seat array handed to the dealer, while orderMap carries the same entries to
 * applyTiles. Animation is switched off and afterDeal runs last.
 */
package alnodor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class TileDealTask extends BaseTaskRunnable {
    final GameSnapshot board;
    final int playerIndex;
    final GameController game;

    TileDealTask(GameController game, GameSnapshot state, int seat) {
        this.game = game;
        this.board = state;
        this.playerIndex = seat;
    }

    @Override
    protected void onRun() {
        boolean t = BuildFlags.active;
        GameController.clientOf(game).getDealer().onReset();
        // Indexed by slot, so a playable index of 4 or more would throw
        // ArrayIndexOutOfBoundsException.
        Standing[] order = new Standing[4];
        Map<Integer, Standing> orderMap = new HashMap<>();
        Rack2 layout = GameController.clientOf(game).getScreen().getRack();
        int visibleIndex = layout.nextValue();
        // Each active slot takes the next shuffled index, so the iterator must hold at least as
        // many indices as there are active slots.
        Iterator<Integer> indices = GameController.clientOf(game).getCharacters().shuffledIndices(3).iterator();
        for (int idx : layout.getPlayableIndices()) {
            fill: {
                if (layout.slot(idx).isActive()) {
                    int playerIdx = indices.next();
                    order[idx] = GameController.clientOf(game).getCharacters().getCard(playerIdx).getProfile();
                    order[idx].id = playerIdx;
                    // Ranks continue from nextValue: if it returns 5, the first filled slot gets 6
                    // and the next gets 7.
                    order[idx].cardRank = ++visibleIndex;
                    Rack reservation = board.getRack(idx);
                    // The empty body repeats consumePendingPoints until it returns false.
                    while (reservation.consumePendingPoints()) {
                    }
                    // When BuildFlags.active is false, the labeled break keeps the profile. When
                    // it is true, BuildInfo.counter is bumped and control falls through, so the
                    // slot is overwritten with the user's Standing and a new rank.
                    if (!t) {
                        break fill;
                    }
                    int mask = BuildInfo.counter;
                    BuildInfo.counter = ++mask;
                }
                order[idx] = new Standing(GameController.clientOf(game).getUser().getData());
                order[idx].cardRank = ++visibleIndex;
            }
            orderMap.put(idx, order[idx]);
            // With BuildFlags.active set, only the first playable index is processed.
            if (t) {
                break;
            }
        }
        layout.setLimit(4);
        GameController.clientOf(game).getScreen().applyTiles(orderMap);
        GameController.clientOf(game).getScreen().setBoard(board);
        GameController.clientOf(game).getScreen().getBoard2().refreshViews();
        GameSnapshot state = GameController.clientOf(game).getScreen().copyBoard(GameController.clientOf(game).getScreen());
        GameController.clientOf(game).getDealer().restart(order, GameController.clientOf(game).getScreen().getSettings(), state, playerIndex);
        GameController.clientOf(game).getStatus().setAnimating(false);
        GameController.afterDeal(game);
    }
}
