package alnodor;

/**
 * The screen's main view: it runs the loaders attached to it frame by frame, and opens the screen's commands
 * while it is enabled. The plain view has no commands; {@link CommandPane} adds them.
 */
public class DefaultView implements Timer2 {

    private final ActionQueue loaders = new ActionQueue();
    private boolean enabled = true;

    public DefaultView(Game game) {
        game.getTicker().addListener(this);
    }

    /** Runs the loader after those attached before it. */
    public void attach(Loader loader) {
        loaders.enqueue(loader);
    }

    @Override
    public void onTick(FrameClock clock) {
        loaders.dispatch(clock);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Opens the commands, if the view is enabled. */
    public void refresh() {
        if (enabled)
            open();
    }

    /** Shows the view's commands. */
    public void open() {
    }
}
