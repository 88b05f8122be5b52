package alnodor;

import java.util.concurrent.ExecutorService;

/** Frame of a client whose closing shuts down the client's work ({@link ExitHandler}). */
class ClientFrame {
    private final ExecutorService controller;

    ClientFrame(ExecutorService controller) {
        this.controller = controller;
    }

    static ExecutorService getController(ClientFrame frame) {
        return frame.controller;
    }
}
