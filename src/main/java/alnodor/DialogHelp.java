package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * A help button: opens the help page of its topic; the game's own one opens any page asked for.
 */
public class DialogHelp extends JButton implements ActionListener {
    private final Game game;
    private final HelpTopic topic;

    public DialogHelp(Game game) {
        this(game, HelpTopic.CONTENTS);
    }

    public DialogHelp(Game game, HelpTopic topic) {
        super(UIManager.getIcon("OptionPane.questionIcon"));
        this.game = game;
        this.topic = topic;
        addActionListener(this);
    }

    public void show(HelpTopic page) {
        game.getApplication().openHelp(page);
    }

    // Takes the button away, e.g. when an error panel replaces the screen.
    public void dismiss() {
        setVisible(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        show(topic);
    }
}
