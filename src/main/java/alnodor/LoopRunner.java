package alnodor;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the main loop of a {@link GameWindow} on its own thread.
 */
final class LoopRunner implements Runnable {
    private final AtomicReference<RunState> state;
    private final GameWindow owner;
    private Thread thread;


    /**
     * Creates a LoopRunner for the given {@link GameWindow}. The runner starts in
     * {@link RunState#FINISHED} and no thread is active until {@link #start()}.
     *
     * @param owner the owning engine
     */
    LoopRunner(GameWindow owner) {
        this.thread = null;
        this.state = new AtomicReference<>(RunState.FINISHED);
        this.owner = owner;
    }

    /**
     * Starts the main-loop thread if it is not already running. The run state is set to RUN; if
     * the runner was previously FINISHED, a new named thread is spawned to execute {@link #run()}.
     */
    void start() {
        if (this.state.getAndSet(RunState.RUN) == RunState.FINISHED) {
            this.thread = new Thread(this, STRINGS[0]);
            this.thread.start();
        }
    }

    /**
     * Signals the loop to stop by transitioning from RUN to STOP. This does not set FINISHED
     * directly; FINISHED is set only when the main loop observes STOP and exits (or on failure).
     */
    void requestStop() {
        this.state.compareAndSet(RunState.RUN, RunState.STOP);
    }

    /**
     * Requests a stop and blocks until the loop thread has terminated. Must not be called from the
     * loop thread itself.
     *
     * @throws RuntimeException if called from the loop thread
     */
    void stopAndWait() {
        if (Thread.currentThread() == this.thread) {
            throw new RuntimeException(STRINGS[1]);
        }
        this.requestStop();
        if (this.thread != null) {
            try {
                this.thread.join();
            } catch (InterruptedException ignored) {
            }

        }
    }

    /**
     * Main loop: prepares the menus once, then updates the engine each cycle until a stop is
     * requested. A failure marks the runner FINISHED and is passed to the application.
     */
    @Override
    public void run() {
        int singlePass = GameWindow.singlePass;
        try {
            this.owner.getMenus().reset();
            do {
                if (this.state.compareAndSet(RunState.STOP, RunState.FINISHED)) {
                    return;
                }
                synchronized (this.owner.getLock()) {
                    this.owner.getMenus().tick();
                    this.owner.getTimers().dispatchEvents();
                    this.owner.getMenus().notifyListeners();
                    this.owner.getRenderer().render();
                }
                this.owner.getLimiter().throttle();
            } while (singlePass == 0);
        } catch (Throwable e) {
            this.state.set(RunState.FINISHED);
            this.owner.getApp().handleError(e);
        }
    }

    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 75;
                                break;
                            case 1:
                                key = 84;
                                break;
                            case 2:
                                key = 103;
                                break;
                            case 3:
                                key = 87;
                                break;
                            default:
                                key = 48;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
