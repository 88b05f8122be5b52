/*
 * Drives the already started program through its own windows and game loop, with every test
 * sharing the one instance from RunningProgram. poll re-checks a condition on the event thread,
 * drainLoop waits for the game loop, and server starts a local HTTP endpoint that records request
 * bodies. Each test puts back the settings it changed and hides the windows it opened in finally,
 * so the tests that follow find the program as before.
 */
package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static alnodor.RunningProgram.find;
import static alnodor.RunningProgram.findShowing;
import static alnodor.RunningProgram.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Chat, update check, bug report and sound, in the running program (started once through its entry point). */
class ChatUpdateReportTest {
    /**
     * Every test goes through RunningProgram, so they all act on the same running program.
     */
    private static Game game() throws Exception {
        return RunningProgram.game();
    }

    private static void poll(String what, Callable<Boolean> done) throws Exception {
        // The condition is checked every 50 ms for up to 15 s; past the deadline, assertTrue fails
        // with the given description as its message.
        long deadline = System.currentTimeMillis() + 15000;
        while (!onEdt(done)) {
            assertTrue(System.currentTimeMillis() < deadline, what);
            Thread.sleep(50);
        }
    }

    /** Waits until the game loop has run what was posted to it before. */
    private static void drainLoop() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        game().getTaskQueue().post(done::countDown);
        // Fails if the game loop has not reached the posted countdown within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** The chat log as shown (called on the event thread). */
    private static String chatLog(ChatView chat) throws Exception {
        javax.swing.text.Document shown = ChatPanel.getEditor(ChatView.getPanel(chat)).getDocument();
        return shown.getText(0, shown.getLength());
    }

    private static HttpServer server(AtomicReference<String> received, String answer) throws Exception {
        // Port 0 lets the system pick a free port, and address() reads the port back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Empty bodies, such as the update check's reads, leave the recorded value alone.
                if (!body.isEmpty()) {
                    received.set(body);
                }
            }
            // With answer null, the reply is whatever the reference holds, so a test can change
            // the server's answer between requests by setting it.
            byte[] reply = (answer == null ? received.get() : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String address(HttpServer server) {
        // The trailing slash matches the "/" context created above.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Chat: a line typed and sent shows with the user's name; a line from another seat shows with its name. */
    @Test
    void chatLineTypedAndSentShowsInPanel() throws Exception {
        ChatView chat = (ChatView) game().getPane();
        ChatPanel panel = ChatView.getPanel(chat);
        // a table opens the chat as its session does: shown, input on
        chat.setEnabled(true);
        chat.setVisible(true);
        try {
            // Being shown and having the input enabled can come later than the calls above, so
            // both are awaited.
            poll("the chat panel shows with its input on",
                    () -> panel.isShowing() && ChatPanel.getInputField(panel).isEnabled());
            SwingUtilities.invokeAndWait(() -> {
                ChatPanel.getInputField(panel).setText("good game all");
                // The send button is the one that has the panel itself among its action listeners.
                find(panel, JButton.class, b -> Arrays.asList(b.getActionListeners()).contains(panel)).doClick();
            });
            // Sending goes on through the game loop, so that loop is drained before the log is
            // read.
            drainLoop();
            Rack2 rack = game().getState().getRack();
            String me = rack.slot(rack.getStart()).getName();
            // A line shows as the sender's name followed directly by the text, with nothing
            // between them.
            poll("the typed line shows", () -> chatLog(chat).contains(me + "good game all"));
            assertEquals("", onEdt(() -> ChatPanel.getInputField(panel).getText()));

            // Picks a seat that always differs from the user's: 1 when the user starts at 0,
            // otherwise 0.
            int other = rack.getStart() == 0 ? 1 : 0;
            game().getTaskQueue().post(() -> chat.setEntry(other, "Bob", "well played"));
            poll("the other seat's line shows with its name", () -> chatLog(chat).contains("Bobwell played"));
        } finally {
            // Hiding and disabling the chat again leaves it closed for the tests that follow.
            chat.setVisible(false);
            chat.setEnabled(false);
        }
    }

    /** Chat window: its send button goes off when the line is emptied, and Enter on an empty line sends nothing. */
    @Test
    void emptyChatLineIsNotSent() throws Exception {
        ChatView chat = (ChatView) game().getPane();
        chat.setEnabled(true);
        chat.setVisible(true);
        try {
            chat.clear();
            poll("the chat window opens", () -> ChatView.getDialog(chat) != null && ChatView.getDialog(chat).isShowing());
            ChatDialog dialog = ChatView.getDialog(chat);
            // The buffer's content before Enter; an unchanged buffer afterwards shows that nothing
            // was sent.
            String before = onEdt(() -> ChatView.getBuffer(chat).toString());
            JTextArea input = onEdt(() -> find(dialog, JTextArea.class, JTextArea::isEditable));
            SwingUtilities.invokeAndWait(() -> input.setText("x"));
            // The send button follows the text: "x" turns it on, and the empty string turns it off
            // again.
            assertTrue(onEdt(() -> ChatDialog.getSendButton(dialog).isEnabled()));
            SwingUtilities.invokeAndWait(() -> input.setText(""));
            assertFalse(onEdt(() -> ChatDialog.getSendButton(dialog).isEnabled()));
            SwingUtilities.invokeAndWait(() -> {
                // Calling each key listener directly delivers Enter without the area needing
                // keyboard focus.
                for (java.awt.event.KeyListener key : input.getKeyListeners()) {
                    key.keyPressed(new java.awt.event.KeyEvent(input, java.awt.event.KeyEvent.KEY_PRESSED,
                            System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
                }
            });
            // Anything the key may have posted to the game loop has run before the buffer is
            // compared.
            drainLoop();
            assertEquals(before, onEdt(() -> ChatView.getBuffer(chat).toString()));
        } finally {
            // The dialog is read again because it is null if the test failed before the window
            // opened.
            ChatDialog dialog = ChatView.getDialog(chat);
            if (dialog != null) {
                SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
            }
            chat.setVisible(false);
            chat.setEnabled(false);
        }
    }

    private static UpdateView footer() {
        return findShowing(UpdateView.class, v -> true);
    }

    private static void checkShows(UpdateChecker2 checker, UpdateState expected) throws Exception {
        // The poll needs both the checker's state and the footer's text to match, so the footer
        // must have caught up with the check.
        game().getTaskQueue().post(() -> checker.checkNow(false));
        poll("the footer shows " + expected, () -> checker.getState() == expected && footer() != null
                && footer().getText().equals(game().getMessages().get(expected.name())));
    }

    /** Update check: the footer shows what the server of UPDATE_SERVER answers: newer, none, up to date. */
    @Test
    void footerShowsAnswerOfUpdateServer() throws Exception {
        Bundle prefs = game().getPreferences();
        Object oldServer = prefs.get(Setting.UPDATE_SERVER);
        Object oldVersion = prefs.get(Setting.VERSION);
        UpdateChecker2 checker = (UpdateChecker2) game().getUpdateChecker();
        // The server answers each read with this value, so changing it changes the next check's
        // answer.
        AtomicReference<String> latest = new AtomicReference<String>("2.5\n");
        HttpServer server = server(latest, null);
        int closedPort;
        // Binds a free port and closes it at once, leaving an address where most likely nothing
        // listens, so the check cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        try {
            // Waits for the start-up to store its version, so the version set next is not replaced
            // by that one.
            poll("the start has noted its version", () -> prefs.get(Setting.VERSION) != null);
            prefs.set(Setting.VERSION, "2.4");
            prefs.set(Setting.UPDATE_SERVER, address(server));
            // The server answers "2.5\n", which trims to "2.5" and differs from "2.4", so the
            // check reports OUTOFDATE.
            checkShows(checker, UpdateState.OUTOFDATE);
            prefs.set(Setting.UPDATE_SERVER, "http://127.0.0.1:" + closedPort + "/");
            checkShows(checker, UpdateState.UNREACHABLE);
            latest.set("2.4\n");
            prefs.set(Setting.UPDATE_SERVER, address(server));
            // Now the answer "2.4\n" trims to "2.4", equal to VERSION, so the check reports
            // UPTODATE.
            checkShows(checker, UpdateState.UPTODATE);
        } finally {
            server.stop(0);
            prefs.set(Setting.UPDATE_SERVER, oldServer);
            prefs.set(Setting.VERSION, oldVersion);
            // Hides every DialogWindow still showing, so later tests start with none open.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof DialogWindow && w.isShowing()) {
                        w.setVisible(false);
                    }
                }
            });
        }
    }

    /** Bug report: tab 3's button opens the report; sent, it reaches the endpoint with the system report in it. */
    @Test
    void bugReportReachesServerWithSystemReport() throws Exception {
        Bundle settings = game().getSettings();
        AtomicReference<String> received = new AtomicReference<String>();
        // An empty answer; the test only needs the body the report posts, which the server
        // records.
        HttpServer server = server(received, "");
        // the reporter reads its endpoint from a setting whose name is blank in this source
        settings.set("", address(server));
        try {
            // The report button is found as the one with a TurnExtraAction among its listeners.
            SwingUtilities.invokeAndWait(() -> find(RunningProgram.window(), AbstractButton.class,
                    b -> Arrays.stream(b.getActionListeners()).anyMatch(l -> l instanceof TurnExtraAction))
                    .doClick());
            poll("the bug report opens", () -> findShowing(CardPanel.class, c -> true) != null);
            CardPanel card = onEdt(() -> findShowing(CardPanel.class, c -> true));
            assertEquals(ReportType.BUG, CardPanel.getMode(card));
            // the OK button's command is blank like the cancel button's, so it cancels (see README); this is its send
            SwingUtilities.invokeAndWait(() -> {
                find(card, JCheckBox.class, b -> true).setSelected(true);
                find(card, JTextArea.class, a -> true).setText("tiles vanished");
                CardPanel.showLoadingOf(card, find(card, JTextArea.class, a -> true).getText(), "after undo",
                        find(card, JCheckBox.class, b -> true).isSelected());
            });
            // The body arrives on the server's thread, so it is read through the AtomicReference.
            poll("the report reaches the server", () -> received.get() != null);
            String report = received.get();
            assertTrue(report.contains("tiles vanished"), report);
            assertTrue(report.contains("after undo"), report);
            assertTrue(report.contains(ReportType.BUG.toString()), report);
            // The JVM's maximum memory figure in the body shows that the system report was
            // attached.
            assertTrue(report.contains(Long.toString(Runtime.getRuntime().maxMemory())), report);
        } finally {
            // Gives open exchanges up to one second to finish before the server stops.
            server.stop(1);
            settings.set("", null);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    // Hides only the windows that contain the report card.
                    if (w instanceof DialogWindow && w.isShowing() && find(w, CardPanel.class, c -> true) != null) {
                        w.setVisible(false);
                    }
                }
            });
        }
    }

    private static File wav() throws Exception {
        // 8000 Hz, 16-bit samples, mono, signed, little-endian.
        AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
        // 1600 bytes make 800 two-byte samples, which is 0.1 s at 8000 Hz.
        byte[] tone = new byte[1600];
        for (int i = 0; i < tone.length / 2; i++) {
            // A 440 Hz sine at amplitude 8000, well inside the range of a short.
            short v = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 8000));
            // Little-endian: the low byte comes first, then the high byte.
            tone[2 * i] = (byte) v;
            tone[2 * i + 1] = (byte) (v >> 8);
        }
        File file = Files.createTempFile("tone", ".wav").toFile();
        file.deleteOnExit();
        // The length is given in frames: 1600 bytes / 2 bytes per mono 16-bit frame = 800.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tone), format, tone.length / 2),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /** Sound: a clip is read and played on its own thread; with no sound device it ends without an exception. */
    @Test
    void soundClipPlaysOrEndsQuietlyWithoutDevice() throws Exception {
        // Makes sure the program has started before the clip is used.
        game();
        AtomicReference<Throwable> uncaught = new AtomicReference<Throwable>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Collects any exception that escapes a thread with no handler of its own, such as the
        // clip's playing thread; the previous handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.set(e));
        try (InputStream in = new FileInputStream(wav())) {
            AudioClip clip = new AudioClip(in);
            clip.moveTo(1.0f, 0.0f);
            long deadline = System.currentTimeMillis() + 15000;
            // Waits until the clip has read its format and no playing thread is still active, for
            // up to 15 s.
            while (AudioClip.getFormat(clip) == null || AudioClip.getActiveCount().get() > 0) {
                assertTrue(System.currentTimeMillis() < deadline, "the clip was not read and finished");
                Thread.sleep(50);
            }
            assertNotNull(AudioClip.getData(clip));
            assertEquals(8000f, AudioClip.getFormat(clip).getSampleRate());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Checked after the old handler is back in place: null means no uncaught exception reached
        // it during playback.
        assertEquals(null, uncaught.get());
    }
}
