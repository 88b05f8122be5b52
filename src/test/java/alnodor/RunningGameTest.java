package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /** A state where seat 0 is to play, holding the given tiles (suit, value), with all tiles drawn. */
    private static GameState3 seatHolding(int[][] hand) throws Exception {
        GameState3 state = new GameState3(game().getScreen());
        state.setRack(new Rack2(game(), new Limits(0, 0), 0));
        state.setInGame(true);
        List<TilePiece> pile = state.getBoard().getDrawPile().tiles;
        List<TilePiece> mine = new ArrayList<TilePiece>();
        for (int[] wanted : hand) {
            for (TilePiece tile : pile) {
                Constants type = tile.getTileType();
                if (!type.isJoker() && type.getSuit() == wanted[0] && type.getRank() == wanted[1] && !mine.contains(tile)) {
                    mine.add(tile);
                    break;
                }
            }
        }
        pile.removeAll(mine);
        state.getBoard().getRack(0).addTiles(mine);
        state.getBoard().getRack(1).addTiles(new ArrayList<TilePiece>(pile));
        pile.clear();
        state.selectPlayer(0);
        return state;
    }

    /** Computer player: it searches the hand of the seat to play, through the rules, for melds to lay out. */
    @Test
    void computerFindsMeldsOnlyWhereTheHandHasThem() throws Exception {
        GameState3 melds = seatHolding(new int[][] {{0, 11}, {0, 12}, {0, 13}, {1, 13}, {2, 13}, {3, 13}, {2, 1}});
        GameState3 scattered = seatHolding(new int[][] {{0, 2}, {1, 5}, {2, 9}, {3, 12}, {0, 7}});
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            assertTrue(Config2.check(melds, null));
            assertFalse(Config2.check(scattered, null));
        });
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
