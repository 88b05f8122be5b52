package alnodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The screen's view panel at the foot of the window: a status text and the views added beside it. It runs the
 * loaders attached to it frame by frame, and opens the screen's commands while it is enabled; the plain view has
 * no commands, {@link CommandPane} adds them.
 */
public class DefaultView implements Timer2 {

    private final Game owner;
    private final ActionQueue loaders = new ActionQueue();
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JLabel text = new JLabel(" ");
    private final JPanel views = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
    private boolean enabled = true;

    public DefaultView(Game game) {
        this.owner = game;
        panel.add(text, BorderLayout.CENTER);
        panel.add(views, BorderLayout.EAST);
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

    public JComponent getComponent() {
        return panel;
    }

    public void setText(String status) {
        text.setText(status);
    }

    /** Shows the message the key names. */
    public void showMessage(String key) {
        setText(owner.getMessages().get(key));
    }

    public void add(Component view) {
        views.add(view);
        panel.revalidate();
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
