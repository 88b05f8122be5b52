package alnodor;

/** The context of the tool bar entries read from a document: the game they act on; and flow flags that all stay 0 in normal play. */
final class Counters {
    static int state;
    static int flag;

    private final Game session;

    Counters(Game session) {
        this.session = session;
    }

    Game getSession() {
        return session;
    }
}
