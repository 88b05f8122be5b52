package alnodor;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import alnodor.entrypoint.AlnodorMain;

/** Test fixture: the program started once through its entry point, and the game it opened. */
final class RunningGame {
    private static Game game;

    private RunningGame() {
    }

    static synchronized Game get() throws Exception {
        if (game == null) {
            if (!(GameWindow.current instanceof Game)) {
                Map<String, Object> options = new HashMap<String, Object>();
                File dataDir = Files.createTempDirectory("alnodor").toFile();
                options.put("", dataDir);
                AlnodorMain.main(options);
            }
            long deadline = System.currentTimeMillis() + 30000;
            while (!windowShowing() && System.currentTimeMillis() < deadline) {
                Thread.sleep(200);
            }
            if (!windowShowing() || !(GameWindow.current instanceof Game)) {
                throw new IllegalStateException("the program did not open its game window");
            }
            game = (Game) GameWindow.current;
        }
        return game;
    }

    private static boolean windowShowing() {
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof JFrame && frame.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
