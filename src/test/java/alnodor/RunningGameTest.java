package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The jobs that work on the running game: the program is started once through its entry point (under Xvfb). */
class RunningGameTest {
    private static Game game() throws Exception {
        return RunningProgram.game();
    }

    private static TilePiece tile(int suit, int rank) {
        return TilePiece.ofTileType(Constants.of(suit, rank), 0);
    }

    /** Rules: a meld on the table takes only tiles that keep it a run (same suit, next value) or a group. */
    @Test
    void meldTakesOnlyFittingTiles() throws Exception {
        Config rules = game().getScreen();
        TileGroup run = new NormalizedGroup(rules, Arrays.asList(tile(0, 3), tile(0, 4)));
        assertTrue(run.canAddTile(tile(0, 5)));
        assertTrue(run.canAddTile(tile(0, 2)));
        assertFalse(run.canAddTile(tile(1, 5)));
        assertFalse(run.canAddTile(tile(0, 9)));

        TileGroup group = new NormalizedGroup(rules, Arrays.asList(tile(0, 7), tile(1, 7)));
        assertTrue(group.canAddTile(tile(2, 7)));
        assertFalse(group.canAddTile(tile(0, 7)));
        assertFalse(group.canAddTile(tile(2, 8)));
    }

    private static boolean holds(Placement2 state, TilePiece tile) {
        return state.getBoardData().getRack(0).getTiles().contains(tile);
    }

    /** Undo: each changed board is kept; undo and redo step through them; a new change drops what could be redone. */
    @Test
    void undoAndRedoStepThroughCheckpoints() throws Exception {
        GameScreen2 screen = game().getScreen();
        UndoHistory history = new UndoHistory();
        TilePiece five = tile(0, 5);

        history.push(screen);
        screen.getBoard().getRack(0).addTiles(Collections.singleton(five));
        history.push(screen);
        assertTrue(history.availableActions().contains(UndoAction.UNDO));
        assertFalse(history.availableActions().contains(UndoAction.REDO));

        assertFalse(holds(history.navigate(UndoAction.UNDO), five));
        assertTrue(history.availableActions().contains(UndoAction.REDO));
        assertTrue(holds(history.navigate(UndoAction.REDO), five));

        history.navigate(UndoAction.UNDO);
        screen.getBoard().getRack(0).addTiles(Collections.singleton(tile(0, 6)));
        history.push(screen);
        assertFalse(history.availableActions().contains(UndoAction.REDO));
    }

    /** Chat: another player's line shows in the game's chat panel with the name, its text kept as typed. */
    @Test
    void chatLineShowsInPanel() throws Exception {
        ChatView chat = (ChatView) game().getPane();
        chat.setEntry(1, "Bob", "hi <there> & you");
        SwingUtilities.invokeAndWait(() -> { });

        Document shown = ChatPanel.getEditor(ChatView.getPanel(chat)).getDocument();
        String text = shown.getText(0, shown.getLength());
        assertTrue(text.contains("Bob"), text);
        assertTrue(text.contains("hi <there> & you"), text);
    }

    private static JOptionPane findPrompt(Component c) {
        if (c instanceof JOptionPane) {
            return (JOptionPane) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JOptionPane found = findPrompt(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Help: a dialog's help button asks before the first help page opens; declining opens and keeps nothing. */
    @Test
    void firstHelpAsksForTopic() throws Exception {
        DialogHelp button = new DialogHelp(game(), HelpTopic.DLG_TABLE_PLAYERS);
        SwingUtilities.invokeLater(button::doClick);

        JOptionPane prompt = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (prompt == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && prompt == null) {
                    prompt = findPrompt(w);
                }
            }
        }
        assertNotNull(prompt);
        assertEquals(HelpTopic.DLG_TABLE_PLAYERS.getPath(), prompt.getMessage());
        JOptionPane answer = prompt;
        SwingUtilities.invokeAndWait(() -> answer.setValue(JOptionPane.CANCEL_OPTION));
        SwingUtilities.invokeAndWait(() -> { });
        assertNotEquals(HelpTopic.DLG_TABLE_PLAYERS.getPath(), game().getPreferences().getString(Setting.HELP));
    }

    private static UpdateState checkUpdate(String server) throws Exception {
        game().getPreferences().set(Setting.UPDATE_SERVER, server);
        UpdateCheckTask task = new UpdateCheckTask(new UpdateChecker2(game()), null);
        task.start();
        task.join(10000);
        return task.result;
    }

    /** Update check: the answer of the server the UPDATE_SERVER setting names is compared with this version. */
    @Test
    void answerOfUpdateServerIsComparedWithVersion() throws Exception {
        String[] latest = {"2.5"};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (latest[0] + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            game().getPreferences().set(Setting.VERSION, "2.4");
            assertEquals(UpdateState.OUTOFDATE, checkUpdate(address));
            latest[0] = "2.4";
            assertEquals(UpdateState.UPTODATE, checkUpdate(address));
        } finally {
            server.stop(0);
        }
        assertEquals(UpdateState.UNREACHABLE, checkUpdate(address));
    }
}
