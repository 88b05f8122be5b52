/*
 * Play button that is its own icon and its own action listener. A click asks the component's
 * source for a renderer and calls moveTo(1.0f, 0.0f) on it. The icon is a 24 by 24 triangle, dark
 * gray while the button is enabled and light gray while it is disabled.
 */
package alnodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/** A play button for the sound of a {@link ValueComponent}. */
class SourceIcon extends JButton implements Icon, ActionListener {
    final GameSession session;
    final ValueComponent component;

    SourceIcon(GameSession session, ValueComponent component) {
        this.session = session;
        this.component = component;
        setIcon(this);
        addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ValueComponent.sourceOf(component).createRenderer().moveTo(1.0f, 0.0f);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
        // Right-pointing triangle that fills the icon box, with corners at (x, y), (x+24, y+12)
        // and (x, y+24).
        g.fillPolygon(new int[] {x, x + 24, x}, new int[] {y, y + 12, y + 24}, 3);
    }

    @Override
    public int getIconWidth() {
        return 24;
    }

    @Override
    public int getIconHeight() {
        return 24;
    }
}
