package alnodor;

import javax.swing.JComponent;

/** Controls a screen's view; {@link RefreshTask2} refreshes it. */
class ScreenController {
    private final JComponent view;

    ScreenController(JComponent view) {
        this.view = view;
    }

    static void refresh(ScreenController controller) {
        controller.view.revalidate();
        controller.view.repaint();
    }
}
