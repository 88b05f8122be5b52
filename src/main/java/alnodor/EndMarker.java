package alnodor;

/** The element queued once the server failed too often: no more events follow it. */
final class EndMarker extends NamedEntry {

    private EndMarker() {
        super();
    }

    static EndMarker create() {
        return new EndMarker();
    }
}
