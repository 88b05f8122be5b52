package alnodor;

import java.util.HashSet;
import java.util.Set;

/** Keeps the computer seats of a game whose turns are being played ({@link Config2}). */
final class SeatManager {
    private final Set<Config2> seats = new HashSet<Config2>();

    synchronized void register(Config2 seat) {
        seats.add(seat);
    }

    synchronized void unregister(Config2 seat) {
        seats.remove(seat);
    }
}
