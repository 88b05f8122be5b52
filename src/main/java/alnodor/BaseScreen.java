/*
 * Wraps one JButton as a tracked toolbar component. Each click comes back to this object, which
 * asks the subclass for a new menu every time and builds its items. The menu then either pops up
 * at the button's lower edge or, when it holds no items, opens its background chooser.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A toolbar entry that opens the menu it creates; a menu without items runs its own action instead.
 */
public abstract class BaseScreen implements TrackedComponent, ActionListener {

    private final Game context;
    private final JButton button = new JButton();

    protected BaseScreen(Game context) {
        this.context = context;
        // Registers this object as the button's listener, so every click reaches actionPerformed.
        button.addActionListener(this);
    }

    protected abstract MenuBase createMenu(Game context);

    public final Game getGameWindow() {
        return context;
    }

    @Override
    public JComponent getComponent() {
        return button;
    }

    @Override
    public void setVisibleState(boolean visible) {
        button.setVisible(visible);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MenuBase menu = createMenu(context);
        menu.buildItems();
        if (menu.getComponentCount() == 0) {
            menu.openBackgroundChooser();
        } else {
            menu.show(button, 0, button.getHeight());
        }
    }
}
