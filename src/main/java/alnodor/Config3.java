package alnodor;

/**
 * The feature bits of the running copy, as the licence check has set them; the latest one is reachable statically.
 */
public abstract class Config3 implements AppContext {
    public static Config3 instance;
    public static Config3 current;
    public static Config3 settings;

    /** The active feature bits. */
    public final boolean[] flags = new boolean[139];
    private volatile boolean ready = false;

    protected Config3() {
        instance = this;
        current = this;
        settings = this;
    }

    public boolean isSet(int bit) {
        return flags[bit];
    }

    public boolean isEnabled(int bit) {
        return isSet(bit);
    }

    public boolean isBitSet(int bit) {
        return isSet(bit);
    }

    public boolean check(int bit) {
        return isSet(bit);
    }

    public boolean has(int bit) {
        return isSet(bit);
    }

    /** True once the stored licence state has been read and checked. */
    public boolean isReady() {
        return ready;
    }

    public boolean isPaused() {
        return !ready;
    }

    protected final void setReady(boolean ready) {
        this.ready = ready;
    }
}
