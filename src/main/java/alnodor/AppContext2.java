/*
 * Abstract application context that owns one GameModel, a Timeline, a set of ContextListeners and
 * a list of ResourceFormats that starts with AudioPlayback.DEFAULT_FILTER. Subclasses supply
 * graphics creation, listener registration, the root callback and error handling.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AppContext2 {
    private final GameModel model;
    private final Timeline timeline = new Timeline();
    private final Set<ContextListener> listeners = new HashSet<ContextListener>();
    /**
     * The singleton list is copied into an ArrayList, so callers of getRendererFactories can add
     * further formats to it.
     */
    private final List<ResourceFormat> formats = new ArrayList<ResourceFormat>(Collections.singletonList(AudioPlayback.DEFAULT_FILTER));
    /**
     * Shared static counter that FloatRect.hashCode increments while its debug flag is set.
     */
    public static int instanceCount;
    public static int flag, flags, flowFlag, debugLevel, mode, state, trace;
    public static int counter;

    public AppContext2()
    {
        this.model = new GameModel();
    }

    public final GameModel getModel() {
        return model;
    }

    /**
     * Returns the field itself, so changes made through the result change this context's listener
     * set.
     */
    public final Set<ContextListener> getListeners() {
        return listeners;
    }

    public abstract GraphicsContext createGraphics();

    public Timeline getTimeline() {
        return timeline;
    }

    /** Readers for sound formats other than sampled audio and MIDI; MP3 is known from the start. */
    public final List<ResourceFormat> getRendererFactories() {
        return formats;
    }

    public abstract void addListener(Action3 l);

    public abstract void removeListener(Action3 l);

    public abstract ResultCallback2 createRoot();

    public abstract void handleError(Throwable err);

}
