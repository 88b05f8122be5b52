package alnodor;

import javax.swing.JOptionPane;

/** Logs an error met while loading a component and tells the user of it. */
final class ErrorNotice extends Task {
    final ComponentRegistry registry;
    private final Throwable error;

    ErrorNotice(ComponentRegistry registry, Throwable error) {
        this.registry = registry;
        this.error = error;
    }

    @Override
    public void run() {
        GameSession session = ComponentRegistry.getContext(registry);
        session.logError(error, String.valueOf(error.getLocalizedMessage()));
        JOptionPane.showMessageDialog(session.getDialog(), error.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
    }
}
