package alnodor;

import javax.swing.JOptionPane;

/**
 * Asked the first time help is called for: once the user agrees, the answer is kept in the settings
 * and the help page is opened.
 */
final class HelpPrompt {
    private final Game game;
    private final HelpTopic topic;

    HelpPrompt(Game game, HelpTopic topic) {
        this.game = game;
        this.topic = topic;
    }

    void open() {
        int answer = JOptionPane.showConfirmDialog(game.getGlassPane(), topic.getPath(), null, JOptionPane.OK_CANCEL_OPTION);
        if (answer == JOptionPane.OK_OPTION) {
            game.getPreferences().set(Setting.HELP, topic.getPath());
            game.getApplication().openHelp(topic);
        }
    }
}
