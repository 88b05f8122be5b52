package alnodor;

/** The event mask an {@link EventFilter} is registered with. */
final class ListenerEntry {
    final long mask;

    ListenerEntry(long mask) {
        this.mask = mask;
    }
}
