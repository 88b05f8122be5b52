package alnodor;

import javax.swing.JComponent;

/**
 * A part of a game window whose Swing component is made on first use.
 */
public abstract class Control {
    private final GameWindow window;
    private JComponent component = null;

    public Control(GameWindow window) {
        this.window = window;
    }

    protected abstract JComponent createComponent();

    public final GameWindow getWindow() {
        return window;
    }

    public final boolean isCreated() {
        return component != null;
    }

    public final JComponent getComponent() {
        if (component == null)
            component = createComponent();
        return component;
    }
}
