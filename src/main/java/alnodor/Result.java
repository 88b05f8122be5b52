package alnodor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The scores of a finished game by seat, and the seats that won it. */
public final class Result {
    private final List<Integer> values = new ArrayList<>();
    private final Set<Integer> scored = new HashSet<>();
    private final Set<Integer> winners = new HashSet<>();

    public void setScore(int seat, int score) {
        while (values.size() <= seat)
            values.add(Integer.valueOf(0));
        values.set(seat, Integer.valueOf(score));
        scored.add(Integer.valueOf(seat));
    }

    /** Marks the scored seats with the highest score as the winners. */
    public void complete() {
        winners.clear();
        int best = Integer.MIN_VALUE;
        for (Integer seat : scored)
            best = Math.max(best, values.get(seat.intValue()).intValue());
        for (Integer seat : scored) {
            if (values.get(seat.intValue()).intValue() == best)
                winners.add(seat);
        }
    }

    public List<Integer> getValues() {
        return values;
    }

    public Set<Integer> getWinners() {
        return winners;
    }

    /** The seats the turn's result puts first: the winners. */
    static Set<Integer> positionsOf(Result result) {
        return result.winners;
    }

    /** The turn's result by seat: the scores. */
    static List<Integer> movesOf(Result result) {
        return result.values;
    }
}
