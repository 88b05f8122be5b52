/*
 * Measures the time between frames and fans each frame out to timer and tick listeners, then to
 * the window's controller. reset seeds the timestamps, tick records the seconds since the previous
 * tick, and notifyListeners hands the clock itself to each listener so it can read getElapsed.
 */
package alnodor;

import java.util.HashSet;
import java.util.Set;

public final class FrameClock implements Event {
    private long lastNanos;
    private long lastSeconds;
    private float elapsed;
    private final Set<Timer2> listeners = new HashSet<>();
    private final Set<TickListener> tickListeners = new HashSet<>();
    private final GameWindow game;

    FrameClock(GameWindow game) {
        this.game = game;
    }

    void reset() {
        lastNanos = System.nanoTime();
        lastSeconds = System.currentTimeMillis() / 1000;
    }

    /**
     * Call reset first; otherwise lastNanos is 0 and the first elapsed value is the raw nanoTime
     * in seconds. A gap of 16,000,000 ns gives an elapsed value of 0.016.
     */
    void tick() {
        long now = System.nanoTime();
        elapsed = (float) (now - lastNanos) / 1_000_000_000.0f;
        lastNanos = now;
        lastSeconds = System.currentTimeMillis() / 1000;
    }
    
    public float getElapsed() {
        return elapsed;
    }

    public long getLastNanos() {
        return lastNanos;
    }

    void notifyListeners() {
        boolean multipleWindows = GameWindow.instanceCount != 0;
        // Iterates over a copy, so a listener can add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (Timer2 listener : (new HashSet<>(listeners))) {
            listener.onTick(this);
            if (multipleWindows) {
                break;
            }
        }
        for (TickListener listener : new HashSet<>(tickListeners)) {
            listener.onTick(this);
        }
        game.getController().onFrame(this);
    }

    public void addListener(Timer2 listener) {
        listeners.add(listener);
    }

    public void addTickListener(TickListener listener) {
        tickListeners.add(listener);
    }

    public void removeListener(Timer2 listener) {
        listeners.remove(listener);        
    }
}
