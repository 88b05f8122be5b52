/*
 * Asks the player to pick an update policy, with labels looked up in the message bundle by each
 * policy's name. The choice is stored by name under UPDATE_CHECK. When the dialog was built with
 * checkAfter, a check also starts, unless the choice was NONE.
 */
package alnodor;

import javax.swing.JOptionPane;

/**
 * Asks the player how updates are to be checked and keeps the answer in the settings.
 */
final class UpdateDialog {
    /**
     * The button order and the returned index both follow this array: answer i means CHOICES[i],
     * and AUTO is the default.
     */
    private static final UpdatePolicy[] CHOICES = { UpdatePolicy.AUTO, UpdatePolicy.MANUAL, UpdatePolicy.NONE };

    private final Game context;
    private final boolean checkAfter;

    UpdateDialog(Game context, boolean checkAfter) {
        this.context = context;
        this.checkAfter = checkAfter;
    }

    void show() {
        MessageBundle messages = context.getMessages();
        String[] labels = new String[CHOICES.length];
        for (int i = 0; i < CHOICES.length; i++) {
            labels[i] = messages.get(CHOICES[i].name());
        }
        int answer = JOptionPane.showOptionDialog(null, messages.get(UpdatePolicy.UNKNOWN.name()), null,
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, labels, labels[0]);
        // A dialog closed without a choice returns -1; nothing is stored and no check starts.
        if (answer < 0) {
            return;
        }
        context.getPreferences().set(Setting.UPDATE_CHECK, CHOICES[answer].name());
        if (checkAfter && CHOICES[answer] != UpdatePolicy.NONE) {
            ((UpdateChecker2) context.getUpdateChecker()).checkForUpdates();
        }
    }
}
