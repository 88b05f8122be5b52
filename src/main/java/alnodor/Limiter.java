package alnodor;

/**
 * Keeps a computer player's adaptive level between a lowest and a highest value.
 */
public final class Limiter {
    private final int min;
    private final int max;
    private final float weight;

    public Limiter(int min, int max, float weight) {
        this.min = min;
        this.max = max;
        this.weight = weight;
    }

    public int clamp(int value) {
        return Math.max(min, Math.min(max, value));
    }

    public float getWeight() {
        return weight;
    }
}
