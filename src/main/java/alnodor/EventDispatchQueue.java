/*
 * Replaces the AWT event queue so each mouse event is first offered to registered filters by mask,
 * and any Throwable from dispatch goes to the BaseGame handler. addListener and removeListener
 * change only the pending map, under the queue's lock, and set dirty. The next dispatch copies
 * that map into the active map, so the loop never iterates a map those methods write.
 */
package alnodor;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

public final class EventDispatchQueue extends EventQueue {
    private final BaseGame handler;
    private final Map<EventFilter, ListenerEntry> pendingListeners = new HashMap<EventFilter, ListenerEntry>();
    private boolean dirty = false;
    private final Map<EventFilter, ListenerEntry> activeListeners = new HashMap<EventFilter, ListenerEntry>();

    public EventDispatchQueue(BaseGame handler) {
        this.handler = handler;
    }

    @Override
    protected void dispatchEvent(AWTEvent event) {
        int flag = GameWindow.instanceCount;
        try {
            synchronized (this) {
                // Copying only when something changed avoids rebuilding the active map on every
                // event. A listener added during dispatch takes effect from the next event.
                if (this.dirty) {
                    this.activeListeners.clear();
                    this.activeListeners.putAll(this.pendingListeners);
                    this.dirty = false;
                }
            }

            for (Map.Entry<EventFilter, ListenerEntry> entry : this.activeListeners.entrySet()) {
                long mask = entry.getValue().mask;
                boolean matches = false;
                // Only mouse events can match, while other events skip the filters but are still
                // dispatched normally.
                if (event instanceof MouseEvent) {
                    int id = ((MouseEvent) event).getID();
                    // 503 and 506 are the AWT ids MOUSE_MOVED and MOUSE_DRAGGED.
                    boolean moving = id == 503 || id == 506;
                    // 0x10 selects non-motion mouse events, 0x20 selects moves and drags
                    matches = (mask & 0x10L) != 0L && !moving || (mask & 0x20L) != 0L && moving;
                }

                if (matches) {
                    entry.getKey().accept(event);
                }

                if (flag != 0) {
                    break;
                }
            }

            // The normal dispatch runs after the filters, so a filter sees each event before its
            // target does.
            super.dispatchEvent(event);
        } catch (Throwable e) {
            this.handler.handleError(e);
        }
    }

    /** Runs the task on the event thread after the events already queued. */
    public void post(Runnable task) {
        postEvent(new java.awt.event.InvocationEvent(this, task));
    }

    /**
     * Registering the same listener again replaces its mask.
     */
    public void addListener(EventFilter listener, long mask) {
        synchronized (this) {
            this.pendingListeners.put(listener, new ListenerEntry(mask));
            this.dirty = true;
        }
    }

    public void removeListener(EventFilter listener) {
        synchronized (this) {
            this.pendingListeners.remove(listener);
            this.dirty = true;
        }
    }
}
