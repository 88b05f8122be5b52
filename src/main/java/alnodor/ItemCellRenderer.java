/*
 * Renders each list entry on one reused panel: an icon looked up by the item's name, beside a text
 * label. The label is built from fixed pieces, the name and, when present, the formatted details.
 * The same panel instance is returned for every cell, so each call must reset the icon, the text
 * and the colours. Icons and message formatting come from the application reached through the
 * owning ItemListPanel.
 */
package alnodor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class ItemCellRenderer extends JPanel implements ListCellRenderer<ElementHolder> {
    final ItemListPanel owner;

    private final JLabel iconLabel = new JLabel();

    private final JLabel textLabel = new JLabel();

    public ItemCellRenderer(ItemListPanel owner0) {
        owner = owner0;
        // Horizontal row with 8-pixel gaps before the icon, between icon and text, and after the
        // text, plus an 8-pixel empty border around the text.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        add(Box.createHorizontalStrut(8));
        add(iconLabel);
        add(Box.createHorizontalStrut(8));
        textLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(textLabel);
        add(Box.createHorizontalStrut(8));

        // Opaque, so the background set for selection is actually painted.
        setOpaque(true);

        Dimension s = ResourceLoader.defaultSize();
        iconLabel.setPreferredSize(s);
        // Adds 250 to the width for the text and 20 to the height, e.g. a 32x32 default size gives
        // a 282x52 cell.
        this.setPreferredSize(new Dimension(s.width + 250, s.height + 20));
    }

    private static final String[] STRINGS = new String[]{decode(""), decode(""), decode(""), decode("")};

    // Strings are stored XOR-masked with a five-value key.
    private static String decode(String encoded) {
        int[] key = {11, 106, 26, 55, 88};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    @Override
    public Component getListCellRendererComponent(JList list, ElementHolder value,
                                                           int index, boolean isSelected, boolean hasFocus) {
        ElementHolder item = value;
        iconLabel.setIcon(ItemListPanel.getApp(owner).getImages().getIcon(item.name));

        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[2]).append(item.name).append(STRINGS[1]);
        // The separator and formatted details are appended only when details is not empty;
        // otherwise the text holds only the name between its fixed pieces.
        if (!item.details.isEmpty()) {
            sb.append(STRINGS[3]);
            sb.append(ItemListPanel.getApp(owner).getMessages().format2(STRINGS[0], item.details));
        }
        textLabel.setText(sb.toString());

        // Colours follow the list's own selection and normal colours; the hasFocus flag is not
        // used.
        if (isSelected) {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } else {
            setForeground(list.getForeground());
            setBackground(list.getBackground());
        }

        return this;
    }
}
