package alnodor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The scoring step of a turn's result: the seats to show, the winners first, and whether the seat whose turn it was went out.
 */
final class MeldStep {
    private final Game game;
    private final Set<Integer> winners;
    private final List<Integer> scores;
    private final int seat;
    private final List<Integer> moves = new ArrayList<>();
    private boolean complete = false;

    MeldStep(Game game, Set<Integer> winners, List<Integer> scores, int seat) {
        this.game = game;
        this.winners = winners;
        this.scores = scores;
        this.seat = seat;
    }

    void execute() {
        moves.clear();
        moves.addAll(winners);
        for (int i = 0; i < scores.size(); i++) {
            if (scores.get(i) != null && !winners.contains(i) && game.getScreen().getRack().slot(i) != null) {
                moves.add(i);
            }
        }
        complete = winners.contains(seat);
    }

    List<Integer> getMoves() {
        return moves;
    }

    boolean isComplete() {
        return complete;
    }
}
