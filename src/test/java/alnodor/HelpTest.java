package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A dialog's help button asks before the first help page opens; declining opens nothing and keeps nothing. */
class HelpTest {

    private static JOptionPane findPrompt(Component c) {
        if (c instanceof JOptionPane) {
            return (JOptionPane) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JOptionPane found = findPrompt(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void firstHelpAsksForTopic() throws Exception {
        Game game = RunningGame.get();
        DialogHelp button = new DialogHelp(game, HelpTopic.DLG_TABLE_PLAYERS);
        SwingUtilities.invokeLater(button::doClick);

        JOptionPane prompt = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (prompt == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && prompt == null) {
                    prompt = findPrompt(w);
                }
            }
        }
        assertNotNull(prompt);
        assertEquals(HelpTopic.DLG_TABLE_PLAYERS.getPath(), prompt.getMessage());
        JOptionPane answer = prompt;
        SwingUtilities.invokeAndWait(() -> answer.setValue(JOptionPane.CANCEL_OPTION));
        SwingUtilities.invokeAndWait(() -> { });
        assertNotEquals(HelpTopic.DLG_TABLE_PLAYERS.getPath(), game.getPreferences().getString(Setting.HELP));
    }
}
