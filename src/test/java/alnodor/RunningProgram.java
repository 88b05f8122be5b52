package alnodor;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import alnodor.entrypoint.AlnodorMain;

/** The program, started once for all tests through its entry point (under Xvfb), with a new data folder. */
public final class RunningProgram {
    private static Game game;
    private static boolean started;

    private RunningProgram() {
    }

    /** The running game, once its main window shows. */
    public static synchronized Game game() throws Exception {
        if (!started) {
            started = true;
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("", Files.createTempDirectory("alnodor").toFile());
            AlnodorMain.main(options);
            long deadline = System.currentTimeMillis() + 30000;
            while (window() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(200);
            }
            if (window() != null && GameWindow.current instanceof Game) {
                game = (Game) GameWindow.current;
            }
        }
        assertNotNull(game, "the game window did not open");
        return game;
    }

    /** The program's main window, once it shows. */
    public static JFrame window() {
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof JFrame && frame.isShowing()) {
                return (JFrame) frame;
            }
        }
        return null;
    }

    /** Runs the work on the event thread and gives its result; what the work throws is thrown here. */
    public static <T> T onEdt(Callable<T> work) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return work.call();
        }
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Asks the probe on the event thread until it gives something other than null or false, for 15 s at most; null if it never does. */
    public static <T> T poll(Callable<T> probe) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            T value = onEdt(probe);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The first component at or under c of the type that passes the test, or null. */
    public static <T> T find(Component c, Class<T> type, Predicate<T> wanted) {
        if (type.isInstance(c) && wanted.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first such component in a showing window, or null. */
    public static <T> T findShowing(Class<T> type, Predicate<T> wanted) {
        for (Window w : Window.getWindows()) {
            T found = w.isShowing() ? find(w, type, wanted) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
