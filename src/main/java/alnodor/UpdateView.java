package alnodor;

import javax.swing.JLabel;

/**
 * Status bar label that shows where the update check stands.
 */
final class UpdateView extends JLabel {
    private final Game context;

    UpdateView(Game context) {
        this.context = context;
    }

    void setState(UpdateState state) {
        setText(context.getMessages().get(state.name()));
    }
}
