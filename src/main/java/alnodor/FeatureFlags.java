package alnodor;

/**
 * The licence state: the bits a verified key unlocks, the stored codes, and the check that turns them into the
 * active feature bits. Subclasses read and write the stored state.
 */
public abstract class FeatureFlags extends Config3 {
    public static Config3 flags;
    public static int debugFlag;
    public static boolean aliasesEnabled = true;
    public static boolean shortCircuit;

    /** The bits a verified key unlocks; they become active through {@link #applyUnlocks()}. */
    protected final boolean[] unlockBits = new boolean[139];
    /** The active bits as the check writes them. */
    protected final boolean[] pendingWrites = super.flags;
    protected int[][] codeTable = { {} };
    protected String[] displayCodes = null;
    protected final long initialDay = System.currentTimeMillis() / 86400000L;
    protected int step = 0;
    protected long total = 0L;
    private final long[] codes = new long[2];

    protected FeatureFlags() {
        flags = this;
    }

    /** Reads the stored state. */
    protected abstract void initialize();

    /** Stores the current codes. */
    public abstract void execute();

    /** Runs the check; true when the stored state was already valid. */
    protected abstract boolean tryComplete();

    protected abstract void saveAll(long[] values);

    /** Reads the stored state and checks it. */
    public final void load() {
        initialize();
        tryComplete();
        setReady(true);
    }

    public final long[] getCodes() {
        return codes;
    }

    public final long[] getSeeds() {
        return codes;
    }

    protected final void store(long value) {
        codes[1] = value;
    }

    protected final void storeValues(long[] values) {
        saveAll(values);
    }

    /** The code shown to the user for a trial extension, or "" before one is made. */
    public final String getCode() {
        return displayCodes == null ? "" : displayCodes[0];
    }

    /** Makes the verified bits active. */
    protected final void applyUnlocks() {
        System.arraycopy(unlockBits, 0, pendingWrites, 0, unlockBits.length);
    }

    /** True when a verified key has unlocked any feature. */
    public final boolean isUnlocked() {
        for (boolean bit : unlockBits) {
            if (bit)
                return true;
        }
        return false;
    }

    public final boolean isRegistered() {
        return isUnlocked();
    }

    public final boolean isBlocked() {
        return !isRegistered();
    }

    /** A numeric trial code is taken only while no key is registered. */
    protected final boolean acceptsNumericCode() {
        return !isRegistered();
    }

    /** Only a registered copy can be reset. */
    public final boolean supportsReset() {
        return isRegistered();
    }

    /** Forgets the key: every bit goes off. */
    public final void clear() {
        java.util.Arrays.fill(unlockBits, false);
        java.util.Arrays.fill(pendingWrites, false);
    }
}
