/*
 * Builds a session around a Game and wires up its registry, scheduler and one shared menu graphics
 * context. It then registers itself with the game through attach, which close undoes with detach.
 * The save directory and data file come from the application's settings only when the application
 * is a GameApplication. On close, each listener in the session's set gets a run2 call. Errors go
 * three ways: to a Swing message dialog, to a report written through the game's root callback, or
 * to the game's error handler.
 */
package alnodor;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;

/**
 * A running game session. Holds the session's registry, scheduler, menu
 * graphics and listeners, and reports errors to the user and to the log.
 */
public class GameSession extends AppContext2 implements Action3 {

    private final Game game;
    private final Listener3 context;
    private final ComponentRegistry history;
    /**
     * Created with the session and stopped first in close, before listeners and history are torn
     * down.
     */
    private final TaskScheduler scheduler = new TaskScheduler();
    private final GraphicsContext menu;

    private final java.io.File saveDir;
    private final java.io.File dataFile;

    /**
     * A HashSet, so adding the same listener twice keeps one entry and gives one run2 call on
     * close.
     */
    private final Set<Action3> listeners = new HashSet<Action3>();
    /**
     * Volatile, so a dialog stored through setDialogOf on one thread is seen by getDialog on
     * another.
     */
    private volatile SessionDialog dialog = null;

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    public GameSession(Game game, Listener3 context) {
        this.game = game;
        this.context = context;
        // Built once here; createGraphics hands out this same context on every call rather than a
        // new one.
        this.menu = new GraphicsContext(this, GraphicsContext
                .createImageForBounds(Vector2i.DIAGONAL));
        this.history = new ComponentRegistry(this);
        // Copies the game's listeners into the collection from getListeners at construction time;
        // listeners the game gains later are not picked up.
        this.getListeners().addAll(game.getListeners());

        // Without a GameApplication, both paths fall back to new File("") instead of null, so both
        // final fields are always assigned.
        if (game.getApplication() instanceof GameApplication) {
            final GameApplication app = (GameApplication)game.getApplication();
            this.saveDir = new java.io.File((java.io.File)app.getSetting(STRINGS[5]), STRINGS[7]);
            this.dataFile = (java.io.File)app.getSetting(STRINGS[6]);
        } else {
            this.saveDir = new java.io.File("");
            this.dataFile = new java.io.File("");
        }
        // Attaching comes last so the game only sees the session once every final field is set.
        game.attach(this);
    }

    /** Starts the bound label as an action. */
    public void startAction(String label) {
        new ProjectStartTask(this, label).start();
    }

    public void close() {
        scheduler.shutdown();
        // Iterates over a copy because a listener's run2 may call removeListener, which would
        // change the set mid-iteration and throw ConcurrentModificationException.
        for (final Action3 listener : new HashSet<Action3>(listeners)) {
            listener.run2();
        }
        history.clear();
        game.detach(this);
    }

    @Override
    public void run2() {
        // The dispose task is started before close runs, so it starts while the scheduler,
        // listeners and history are still in place.
        new DisposeTask(this).start();
        this.close();
    }

    public Listener3 getTexts() {
        return context;
    }

    public MessageBundle getSettings() {
        return game.getMessages();
    }

    public FontResolver getDealer() {
        return game.getFontResolver();
    }

    public ComponentRegistry getHistory() {
        return history;
    }

    public Listener3 getContext() {
        return context;
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    public java.io.File getDataFile() {
        return dataFile;
    }

    static Game gameOf(GameSession session) {
        return session.game;
    }

    static ComponentRegistry historyOf(GameSession session) {
        return session.history;
    }

    static java.io.File saveDirOf(GameSession session) {
        return session.saveDir;
    }

    static java.io.File dataFileOf(GameSession session) {
        return session.dataFile;
    }

    /** The most recently set session dialog, if any. */
    public JDialog getDialog() {
        return dialog;
    }

    static SessionDialog setDialogOf(GameSession session, SessionDialog dialog) {
        return session.dialog = dialog;
    }

    static SessionDialog dialogOf(GameSession session) {
        return session.dialog;
    }

    /**
     * Shows an error dialog with the exception message and, if given, the
     * path of the file concerned.
     */
    public void showError(java.io.IOException e, String path) {
        final StringBuilder message = new StringBuilder();
        message.append(STRINGS[1]).append(e.getLocalizedMessage());
        // A null path leaves the message as the prefix plus the exception text only.
        if (path != null) {
            message.append(STRINGS[0]).append(path);
        }
        javax.swing.JOptionPane.showMessageDialog(null, message.toString(),
                this.getSettings().get(STRINGS[2]),
                javax.swing.JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Writes the summary and the exception's stack trace to a new report,
     * framed by separator lines.
     */
    public void logError(Throwable t, String summary) {
        // Each onResult call adds one piece of text to the report, in this order: separator,
        // summary, trace, separator.
        final ResultCallback2 root = this.createRoot();
        root.onResult(STRINGS[4]);
        root.onResult(summary);
        try {
            final ByteArrayOutputStream sink = new ByteArrayOutputStream();
            // The PrintWriter buffers its output, so flush is needed before the bytes are read out
            // of the sink.
            final PrintWriter writer = new PrintWriter(sink);
            t.printStackTrace(writer);
            writer.flush();
            // toString with a charset name can throw UnsupportedEncodingException; the catch below
            // swallows it, and the closing separator is still written.
            root.onResult(sink.toString(STRINGS[3]));
        } catch (final Throwable ignored) {
            // hide any failure while writing the trace itself.
        }
        root.onResult(STRINGS[4]);
    }

    @Override
    public void addListener(Action3 listener) {
        listeners.add(listener);
    }

    @Override
    public void handleError(Throwable throwable) {
        // Unlike logError, this hands the throwable to the game's error handler and builds no
        // report of its own.
        game.getErrorHandler().logException(throwable);
    }

    @Override
    public GraphicsContext createGraphics() {
        return menu;
    }

    @Override
    public ResultCallback2 createRoot() {
        return game.createRoot();
    }

    @Override
    public void removeListener(Action3 listener) {
        listeners.remove(listener);
    }

    // Stored strings are XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // index % 5 picks the key, so characters 0, 5 and 10 share the first key and
            // characters 4 and 9 use the default one.
            switch (index % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
