package alnodor;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Frame;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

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
}
