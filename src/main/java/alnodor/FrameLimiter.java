package alnodor;

/**
 * A render rate limiter and frame rate counter for time-based animation.
 *
 */
public final class FrameLimiter {

    private final GameWindow context;
    private long maxFrameNanos, minFrameNanos, sleepRatio;
    private boolean readyToRender = true; // Whether it's time to render
    private final FrameStatistics statistics = new FrameStatistics();
    private int minFps = 30, maxFps = 60, quality = 33;
    private boolean showStats = false;
    private boolean enabled3 = true;
    private boolean active = true;
    private static final String[] strings;

    static {
        String[] strs = new String[9];
        strs[0] = decode("");
        strs[1] = decode("");
        strs[2] = decode("");
        strs[3] = decode("");
        strs[4] = decode("");
        strs[5] = decode("");
        strs[6] = decode("");
        strs[7] = decode("");
        strs[8] = decode("");

        strings = strs;
    }

    /**
     * Restores a string stored in scrambled form.
     *
     * @param text the scrambled string
     * @return the restored, interned string
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new {@code FrameLimiter} for the specified window.
     *
     * @param context the parent game window
     */
    FrameLimiter(final GameWindow context) {
        super();
        this.context = context;
        setRates(30.0f, 60.0f, 0.33333334f);
    }

    /**
     * Sets the frame rate limits and quality. The target frame time is the
     * render time divided by the quality, kept between {@code 1 / maxRate}
     * and {@code 1 / minRate} seconds.
     *
     * @param minRate the minimum render rate in Hz
     * @param maxRate the maximum render rate in Hz
     * @param quality the quality in {@code [0, 1]}
     * @throws IllegalArgumentException if {@code quality} is out of range
     * @throws IllegalArgumentException if any rate is nonpositive
     * @throws IllegalArgumentException if {@code maxRate < minRate}
     */
    public synchronized void setRates(
            final float minRate, final float maxRate, final float quality) {
        if (quality < 0 || quality > 1) {
            throw new IllegalArgumentException(strings[8]);
        }
        if (minRate <= 0 || maxRate <= 0 || minRate > maxRate) {
            throw new IllegalArgumentException(strings[7]);
        }
        maxFrameNanos = (long) (1e9f / minRate); // Convert to nanoseconds
        minFrameNanos = (long) (1e9f / maxRate);
        sleepRatio = (long) (1000 / quality); // Convert to 1/1000
    }

    /**
     * Sleeps for the rest of the target frame time and updates whether the
     * next frame may be rendered.
     */
    synchronized void throttle() {
        final long now = System.nanoTime();
        final long renderTime = now - context.getMenus().getLastNanos(); // elapsed

        // The target frame time is the render time divided by the quality,
        // clamped to the frame time limits.
        final long sleepTime = Math.min(Math.max(minFrameNanos, renderTime * sleepRatio / 1000), maxFrameNanos);
        final long difference = sleepTime - renderTime;

        if (difference > 0) {
            try {
                Thread.sleep(difference / 1000000, (int) (difference % 1000000));
            } catch (InterruptedException ex) {
                // Ignored
            }
        }

        if (sleepTime == minFrameNanos) {
            readyToRender = true;
            if (GameWindow.instanceCount == 0) {
                return;
            }
        }
        if (difference <= 0) {
            readyToRender = false;
        }
    }

    /**
     * Returns the statistics tracker.
     *
     * @return the statistics tracker
     */
    public FrameStatistics getStatistics() {
        return statistics;
    }

    /**
     * Indicates whether it's acceptable to render a new frame.
     *
     * @return {@code true} if rendering is enabled and the frame time allows it
     */
    public synchronized boolean canRender() {
        return readyToRender && enabled3;
    }

    /**
     * Returns the frame rate reduction ratio.
     *
     * @return the frame rate reduction ratio as a percentage
     */
    public synchronized int getQuality() {
        return quality;
    }

    /**
     * Returns the maximum frame rate.
     *
     * @return the maximum frame rate
     */
    public synchronized int getMaxFps() {
        return maxFps;
    }

    /**
     * Returns the minimum frame rate.
     *
     * @return the minimum frame rate
     */
    public synchronized int getMinFps() {
        return minFps;
    }

    /*
     * Returns whether animation is enabled.
     *
     * @return {@code true} if animation is enabled
     */
    public synchronized boolean isEnabled() {
        return enabled3;
    }

    /**
     * Returns whether the frame rate counter is shown.
     *
     * @return {@code true} if the frame rate counter is shown
     */
    public synchronized boolean isShowStats() {
        return showStats;
    }

    /**
     * Restores the default settings.
     */
    public synchronized void reset() {
        setLimits(30, 60, 33);
        setShowStats(false);
        setEnabled2(true);
        setActive(true);
    }

    /**
     * Sets the limits and quality.
     *
     * @param minFps the minimum render rate in Hz
     * @param maxFps the maximum render rate in Hz
     * @param quality the frame rate reduction ratio
     */
    public synchronized void setLimits(
            final int minFps, final int maxFps, final int quality) {

        int min = minFps, max = maxFps, fps = quality;
        if (min < 1) {
            min = 1;
        }
        if (max < 1) {
            max = 1;
        }
        if (fps < 1) {
            fps = 1;
        }
        if (fps > 100) {
            fps = 100;
        }
        if (min > max) {
            if (max < this.maxFps) { // Maximum FPS was decreased
                min = max;
                if (GameWindow.instanceCount != 0) {
                    max = min;
                }
            } else { // Minimum FPS was increased
                max = min;
            }
        }
        this.minFps = min;
        this.maxFps = max;
        this.quality = fps;
        setRates(this.minFps, this.maxFps, this.quality / 100f);
    }

    /**
     * Sets whether animation is enabled.
     *
     * @param enabled {@code true} if animation is enabled
     */
    public synchronized boolean isActive() {
        return active;
    }

    public synchronized void setActive(final boolean active) {
        this.active = active;
    }

    public synchronized void setEnabled2(final boolean enabled) {
        this.enabled3 = enabled;
    }

    /**
     * Sets whether the frame rate counter is shown.
     *
     * @param showStats {@code true} if the counter is shown
     */
    public synchronized void setShowStats(final boolean showStats) {
        this.showStats = showStats;
        statistics.setShown(this.showStats);
    }

    /**
     * Returns a serialized version of this frame limiter.
     *
     * @return a serialized version of this frame limiter
     */
    public synchronized String serialize() {
        final IndentedWriter save = new IndentedWriter(false);
        save.writeEntry(null, strings[6]);
        save.writeNamedInt(strings[0], minFps);
        save.writeNamedInt(strings[1], maxFps);
        save.writeNamedInt(strings[4], quality);
        save.writeNamedFlag(strings[3], showStats);
        save.writeNamedFlag(strings[5], enabled3);
        save.writeNamedFlag(strings[2], isActive());
        save.closeEntry();
        return save.toString();
    }

    /**
     * Loads this frame limiter from a command.
     *
     * @param command a command describing a frame limiter
     */
    public synchronized void load(final Command command) {
        NameRegistry save = command.getNames();
        final int minFps = save.getRequired(strings[0]).asInt();
        final int maxFps = save.getRequired(strings[1]).asInt();
        final int quality = save.getRequired(strings[4]).asInt();
        setLimits(minFps, maxFps, quality);
        setShowStats(save.isFlagSet(strings[3]));
        setEnabled2(save.isFlagSet(strings[5]));
        setActive(save.isFlagSet(strings[2]));
    }
}
