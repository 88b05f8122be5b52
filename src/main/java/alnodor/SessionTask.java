package alnodor;

import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

// Opens a session on the online game server (its stand-in is GameServer, reached through ServerLink at the
// UPDATE_SERVER setting) for an account: with no account logged in yet, the start action's login form shows
// first. Then it shows the tables the server holds in a tables list (HandPanel); the watcher's status line
// is cleared, or shows the failure when the server cannot be reached or its list cannot be read.
final class SessionTask extends Task {
    final SessionWatcher watcher;
    final Game game;

    SessionTask(SessionWatcher watcher, Game game) {
        this.watcher = watcher;
        this.game = game;
    }

    @Override
    public void run() {
        if (game.getLogins().isEmpty()) {
            ((GameScreen) game.getApplication()).createLabel(game, null).refresh();
            return;
        }
        GameState2 tables = new GameState2();
        try {
            ServerLink link = new ServerLink(game);
            try {
                tables.update(link.getTables());
            } finally {
                link.close();
            }
        } catch (IOException | FormatException e) {
            SessionWatcher.applyStatusTo(watcher, e.getMessage());
            return;
        }
        SessionWatcher.applyStatusTo(watcher, null);
        HandPanel list = new HandPanel(game, new Dispatcher(game, null, null));
        list.update(tables);
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(game.getMainPanel()));
        dialog.setContentPane(new JScrollPane(list));
        dialog.pack();
        dialog.setLocationRelativeTo(game.getMainPanel());
        dialog.setVisible(true);
    }
}
