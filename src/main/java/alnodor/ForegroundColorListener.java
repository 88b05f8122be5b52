/*
 * Keeps a LinkButton's label colour in step with the button's enabled state on each change event:
 * an enabled label still showing the link colour turns blue, and a disabled button's label is set
 * back to the link colour.
 */
package alnodor;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ForegroundColorListener implements ChangeListener {
    final LinkButton owner;

    private ForegroundColorListener(final LinkButton owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        if (owner.isEnabled() && LinkButton.getLabel(owner).getForeground().equals(LinkButton.getLinkColor())) {
            LinkButton.getLabel(owner).setForeground(Color.BLUE);
            if (!LinkFlags.testMode) {
                return;
            }
        }
        if (!owner.isEnabled()) {
            LinkButton.getLabel(owner).setForeground(LinkButton.getLinkColor());
        }
    }
}
