package alnodor;

import javax.swing.JOptionPane;

/** Shows messages to the player over the game window. */
final class Messages {
    private Messages() {
    }

    static void showError(GameWindow window, String message) {
        JOptionPane.showMessageDialog(window.getGlassPane(), message, null, JOptionPane.ERROR_MESSAGE);
    }
}
