package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** Popup menu of a {@link BaseScreen}: headers, toggles and actions, each named by a command. */
public abstract class MenuBase extends JPopupMenu {

   private final BaseScreen host;
   private final Game game;

   protected MenuBase(BaseScreen host, Game game) {
      this.host = host;
      this.game = game;
   }

   protected final Game getGame() {
      return game;
   }

   protected abstract void buildItems();

   /** The menu's own action, run when it has no items to show. */
   protected abstract void openBackgroundChooser();

   protected final void clearItems() {
      removeAll();
   }

   protected final void addHeader(String text) {
      JMenuItem header = new JMenuItem(text);
      header.setEnabled(false);
      add(header);
   }

   protected final void addToggle(String text, final String command, boolean selected) {
      JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, selected);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            onItemToggled(command);
         }
      });
      add(item);
   }

   protected final void addAction(String text, final String command) {
      JMenuItem item = new JMenuItem(text);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            onItemSelected(command);
         }
      });
      add(item);
   }

   /** Called when a toggle is flipped; rebuilds the items to show the new state. */
   protected void onItemToggled(String command) {
      buildItems();
   }

   /** Called when an action is chosen; subclasses handle their commands. */
   protected void onItemSelected(String command) {
      dismiss();
   }

   protected final void dismiss() {
      setVisible(false);
   }
}
