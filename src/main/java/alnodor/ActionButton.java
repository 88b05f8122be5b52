/*
 * Builds a Swing button whose label is looked up in a message bundle by key and whose presses run
 * the subclass's perform method. The constructor registers the button as a text listener on the
 * bundle, so each later bundle change calls handle, which reloads the label from the same key. A
 * given icon is paired with a disabled icon that defaults to a grayscale copy, and BELOW_ICON puts
 * the text centered under the icon.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A button with localized text and an optional icon; the text follows
 * changes of the message bundle.
 */
public abstract class ActionButton extends Control
        implements ActionListener, Handler {
    private final MessageBundle localizer;
    private final String textKey;
    private final Picture icon;
    /**
     * Stays null until createComponent fills it with a grayscale copy of the icon, unless
     * setDisabledIcon supplied one first; a later setDisabledIcon only changes this field, not the
     * already created button.
     */
    private Icon disabledIcon = null;
    private final IconPlacement iconPosition;

    public ActionButton(GameWindow game,
                        MessageBundle bundle,
                        String textName,
                        Picture iconImage,
                        IconPlacement iconPos) {
        super(game);
        localizer = bundle;
        textKey = textName;
        icon = iconImage;
        iconPosition = iconPos;
        localizer.addTextListener(this);
    }

    public void setDisabledIcon(Icon icon) {
        this.disabledIcon = icon;
    }

    @Override
    protected JComponent createComponent() {
        JButton button = new JButton(localizer.get(textKey));
        if (icon != null) {
            button.setIcon(icon);
            if (disabledIcon == null) {
                disabledIcon = new GrayscaleIcon(icon);
            }
            button.setDisabledIcon(disabledIcon);
            if (iconPosition == IconPlacement.BELOW_ICON) {
                button.setVerticalTextPosition(JButton.BOTTOM);
                button.setHorizontalTextPosition(JButton.CENTER);
            }
        }
        button.addActionListener(this);
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }

    /** The work the button does when pressed. */
    protected abstract void perform();

    @Override
    public final void handle(MessageBundle bundle) {
        // Before the component exists there is nothing to relabel, and createComponent reads the
        // current text itself when it builds the button.
        if (isCreated()) {
            ((JButton) getComponent()).setText(
                    localizer.get(textKey));
        }
    }
}
