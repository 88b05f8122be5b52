package alnodor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class TileDealTask extends BaseTaskRunnable {
    final GameState board;
    final int playerIndex;
    final GameController game;

    TileDealTask(GameController game, GameState state, int seat) {
        this.game = game;
        this.board = state;
        this.playerIndex = seat;
    }

    @Override
    protected void onRun() {
        boolean t = BuildFlags.active;
        GameController.clientOf(game).getDealer().reset();
        Seat[] order = new Seat[4];
        Map<Integer, Seat> orderMap = new HashMap<>();
        Rack2 layout = GameController.clientOf(game).getModel().getLayout();
        int visibleIndex = layout.nextValue();
        Iterator<Integer> indices = GameController.clientOf(game).getCharacters().shuffledIndices(3).iterator();
        for (int idx : layout.getPlayableIndices()) {
            fill: {
                if (layout.slot(idx).isAvailable()) {
                    int playerIdx = indices.next();
                    order[idx] = new Seat(GameController.clientOf(game).getCharacters().getCard(playerIdx).getProfile());
                    order[idx].playerId = playerIdx;
                    order[idx].order = ++visibleIndex;
                    Reservation reservation = board.reservation(idx);
                    while (reservation.consumePendingPoints()) {
                    }
                    if (!t) {
                        break fill;
                    }
                    int mask = Renderer.counter;
                    Renderer.counter = ++mask;
                }
                order[idx] = new Seat(GameController.clientOf(game).getModel().getDefaultPlayer().getProfile());
                order[idx].order = ++visibleIndex;
            }
            orderMap.put(idx, order[idx]);
            if (t) {
                break;
            }
        }
        layout.setLimit(4);
        GameController.clientOf(game).getModel().setSeats(orderMap);
        GameController.clientOf(game).getModel().setState(board);
        GameController.clientOf(game).getModel().getBoard().refresh();
        GameState state = GameController.clientOf(game).getModel().snapshot(GameController.clientOf(game).getModel());
        GameController.clientOf(game).getDealer().start(order, playerIndex, state);
        GameController.clientOf(game).getStatus().setBusy(false);
        GameController.afterDeal(game);
    }
}
