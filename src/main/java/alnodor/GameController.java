package alnodor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs the window's scheduled steps on each frame of the game clock.
 */
public final class GameController {
    private static final Color SHOWN = new Color(0, 0, 0, 96);
    private static final Color HIDDEN = new Color(0, 0, 0, 0);

    private final GameWindow window;
    private final List<Loader> running = new ArrayList<>();
    private final SortedItemList root;
    private final Queue<Action> actions = new ConcurrentLinkedQueue<>();

    GameController(GameWindow window) {
        this.window = window;
        this.root = new SortedItemList(window);
    }

    /** The scene of the window: the views painted on each frame. */
    public SortedItemList getRoot() {
        return root;
    }

    /** Paints the scene into the graphics, within its clip. */
    public void paint(GraphicsContext g) {
        root.handle(g);
    }

    public void paintTo(GraphicsContext g) {
        paint(g);
    }

    /** The actions performed on the next frame. */
    public Queue<Action> getQueue() {
        return actions;
    }

    public void schedule(Loader step) {
        step.start();
        if (!step.isFinished()) {
            running.add(step);
        }
    }

    void onFrame(FrameClock clock) {
        root.attach(clock);
        for (Action action; (action = actions.poll()) != null; ) {
            action.perform();
        }
        for (Loader step : new ArrayList<>(running)) {
            step.update(clock);
            if (step.isFinished()) {
                running.remove(step);
            }
        }
    }

    static Game gameOf(GameController controller) {
        return (Game) controller.window;
    }

    static Game clientOf(GameController controller) {
        return gameOf(controller);
    }

    /** The dimming over the table while a dialog is up. */
    static Color shown() {
        return SHOWN;
    }

    static Color hidden() {
        return HIDDEN;
    }

    /** After the deal, lifts the dimming if no dialog is up any more. */
    static void afterDeal(GameController controller) {
        controller.schedule(new ControllerShowTask(controller, false));
    }
}
