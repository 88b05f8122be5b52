/*
 * A fixed-size lowered-bevel panel that shows a value component's source. For a track action it
 * shows an icon and the source name, stacked vertically and centred. For a player action it shows
 * a label read from the session settings. Any other source leaves the panel empty.
 */
package alnodor;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ValueComponentPanel extends JPanel {

    final ValueComponent component;

    private static final String STRING = decode("");

    public ValueComponentPanel(ValueComponent component) {
        this.component = component;
        setBorder(BorderFactory.createLoweredBevelBorder());
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        if (ValueComponent.sourceOf(component) instanceof TrackAction) {
            SourceIcon icon = new SourceIcon(component.session, component);
            // An alignment of 0.5 centres each child horizontally within the vertical BoxLayout.
            icon.setAlignmentX(0.5f);
            add(icon);
            JLabel label = new JLabel(component.getSourceName());
            label.setAlignmentX(0.5f);
            add(label);
        } else if (ValueComponent.sourceOf(component) instanceof PlayerAction) {
            // The label text is looked up in the session settings under the class's constant key.
            JLabel label = new JLabel(component.session.getSettings().get(STRING));
            add(label);
        }
        // Setting the same minimum, preferred and maximum size of 150 by 100 keeps the surrounding
        // layout from stretching or shrinking the panel.
        Dimension size = new Dimension(150, 100);
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
    }

    // Undoes the XOR masking of the string constants.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
