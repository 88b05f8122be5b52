package alnodor;

import java.awt.AWTEvent;

/** Sees the events that an {@link EventDispatchQueue} dispatches. */
public interface EventFilter {
    void accept(AWTEvent event);
}
