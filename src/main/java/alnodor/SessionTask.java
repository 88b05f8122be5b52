package alnodor;

// Stand-in for opening a session on the online game server, which is not rebuilt: no connection is
// made, and the watcher's status line is only cleared.
final class SessionTask extends Task {
    final SessionWatcher watcher;
    final Game game;

    SessionTask(SessionWatcher watcher, Game game) {
        this.watcher = watcher;
        this.game = game;
    }

    @Override
    public void run() {
        SessionWatcher.applyStatusTo(watcher, null);
    }
}
