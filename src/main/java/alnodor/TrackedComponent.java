package alnodor;

import javax.swing.JComponent;

/** A toolbar component a {@link TabbedPaneManager} tells of its visibility state. */
public interface TrackedComponent {
    JComponent getComponent();

    void setVisibleState(boolean visible);
}
