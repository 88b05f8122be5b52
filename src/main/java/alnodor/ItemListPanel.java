package alnodor;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Scrolling list of the tile sets found on disk, each drawn with its icon and details.
 */
class ItemListPanel extends JScrollPane {
    private final Game app;
    final JList<ElementHolder> list = new JList<ElementHolder>();

    ItemListPanel(Game app) {
        this.app = app;
        ResourceLoader loader = app.getImages();
        DefaultListModel<ElementHolder> model = new DefaultListModel<ElementHolder>();
        for (String key : loader.listKeys()) {
            model.addElement(loader.findEntry(key));
        }
        list.setModel(model);
        list.setCellRenderer(new ItemCellRenderer(this));
        setViewportView(list);
    }

    static Game getApp(ItemListPanel panel) {
        return panel.app;
    }
}
