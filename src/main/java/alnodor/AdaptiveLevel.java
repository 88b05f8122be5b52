/*
 * Tracks a value together with a limit and a weight that follow the score. adjust compares the
 * current player's rack points with another rack's, moves the limit by one and passes it through a
 * shared Limiter. toStyle then packages the limit and weight as a Difficulty.
 */
package alnodor;

public final class AdaptiveLevel {
    private int value;
    private int limit = 5;
    private float weight = 0.0F;
    static final Difficulty defaultStyle = new Difficulty(10, 0.0F);
    // The range the level adapts in, up to the default style's level.
    private static final Limiter LIMITS = new Limiter(0, 10, 0.0F);

    public AdaptiveLevel(int value) {
        this.value = value;
    }

    public AdaptiveLevel(int value, int limit) {
        this.value = value;
        this.limit = limit;
    }

    /**
     * Copies only the value and the limit, so the copy's weight starts at 0.0F.
     */
    public AdaptiveLevel(AdaptiveLevel values) {
        this.value = values.value;
        this.limit = values.limit;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getLimit() {
        return this.limit;
    }

    public void copyLimitFrom(AdaptiveLevel values) {
        this.limit = values.limit;
    }

    public void resetLimit() {
        this.limit = 5;
    }

    /**
     * Compares the current player's points with those of the rack at the screen rack's start.
     * Trailing lowers the limit by one, a tie leaves it, and leading raises it. For example, limit
     * 5 with 30 points against 40 becomes 4 before LIMITS.clamp. Every path ends by taking the
     * weight from LIMITS.
     */
    void adjust(Game owner, Config state) {
        int ownScore = state.getBoard().getRack(state.getCurrentPlayer()).getPoints();
        int otherScore = state.getBoard().getRack(owner.getScreen().getRack().getStart()).getPoints();
        if (ownScore <= otherScore) {
            if (ownScore < otherScore) {
                this.limit -= 1;
            }

            Limiter limiter = LIMITS;
            this.limit = limiter.clamp(this.limit);
            this.weight = limiter.getWeight();
            return;
        }

        ++this.limit;
        if (Config2.flag == 0) {
            Limiter limiter = LIMITS;
            this.limit = limiter.clamp(this.limit);
            this.weight = limiter.getWeight();
            return;
        }

        Limiter limiter = LIMITS;
        this.limit = limiter.clamp(this.limit);
        this.weight = limiter.getWeight();
    }

    Difficulty toStyle() {
        return new Difficulty(this.limit, this.weight);
    }
}
