package alnodor;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user pick one of the session's images; a double click on an image picks it at once.
 */
final class ImageChooser implements ActionListener {
    private final JOptionPane pane;
    private final ButtonGroup group = new ButtonGroup();
    private Base chosen = null;

    private ImageChooser(GameSession app) {
        JPanel grid = new JPanel(new GridLayout(0, 4, 4, 4));
        for (ThumbnailPanel item : app.getHistory().getList(ThumbnailPanel.class)) {
            TileToggleButton button = new TileToggleButton(this, item);
            button.addActionListener(this);
            group.add(button);
            grid.add(button);
        }
        this.pane = new JOptionPane(new JScrollPane(grid), JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TileToggleButton button = (TileToggleButton) e.getSource();
        button.setSelected(true);
        chosen = TileToggleButton.itemOf(button);
        // the double-click listener fires its event without a time stamp
        if (e.getWhen() == 0)
            pane.setValue(JOptionPane.OK_OPTION);
    }

    /** @return the image picked, or null if the user cancelled */
    static ThumbnailPanel chooseImage(GameSession app, Component parent) {
        ImageChooser chooser = new ImageChooser(app);
        chooser.pane.createDialog(parent, null).setVisible(true);
        Object value = chooser.pane.getValue();
        boolean ok = value instanceof Integer && ((Integer) value).intValue() == JOptionPane.OK_OPTION;
        return ok ? (ThumbnailPanel) chooser.chosen : null;
    }
}
