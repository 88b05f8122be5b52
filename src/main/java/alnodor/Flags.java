package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A toolbar button of the game: a caption and a tool tip from the message bundle, and the work it does when pressed.
 */
public abstract class Flags implements TrackedComponent, ActionListener {
    public static int debugLevel;
    public static int owner;
    public static int state;
    public static int value;

    private final Game game;
    private final String captionKey;
    private final JButton button = new JButton();

    protected Flags(Game game, String captionKey, String tipKey) {
        this.game = game;
        this.captionKey = captionKey;
        button.setText(getCaption());
        button.setToolTipText(game.getMessages().get(tipKey));
        button.addActionListener(this);
    }

    /** The work the button does when pressed. */
    protected abstract void refresh();

    @Override
    public final void actionPerformed(ActionEvent e) {
        refresh();
    }

    public final Game getGame() {
        return game;
    }

    public final Game getContext() {
        return game;
    }

    public final Game getTarget() {
        return game;
    }

    public final String getCaption() {
        return game.getMessages().get(captionKey);
    }

    public final void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    public final boolean isEnabled() {
        return button.isEnabled();
    }

    public final void setEnabledState(boolean enabled) {
        setEnabled(enabled);
    }

    public final void setAvailable(boolean enabled) {
        setEnabled(enabled);
    }

    public final void setLabel(String text) {
        button.setText(text);
    }

    @Override
    public final JComponent getComponent() {
        return button;
    }

    @Override
    public final void setVisibleState(boolean visible) {
        button.setVisible(visible);
    }

    /** Notes a use of the button in the game's log. */
    public final void track(String event) {
        game.getLogger().log(event);
    }

    public final void trackEvent(String event) {
        track(event);
    }

    /** Shows the message of the given key over the game. */
    public final void showStatus(String key) {
        TurnStateListener.showMessage(game, game.getMessages().get(key));
    }

    /** Shows the page as a pop-up at the button. */
    public final void show(DialogPage page) {
        game.getOverlayManager().setActiveOverlay(new PopupOverlay(page, button));
    }

    public final void open(DialogPage page) {
        show(page);
    }

    public final void execute(DialogPage page) {
        show(page);
    }

    /** Runs the work on the event dispatch thread. */
    public final void submit(Runnable work) {
        SwingUtilities.invokeLater(work);
    }

    public final void schedule(Runnable work) {
        submit(work);
    }

    public final void runAction(Runnable work) {
        submit(work);
    }
}
