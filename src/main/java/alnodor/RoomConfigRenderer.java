/*
 * Renders RoomConfig list cells as an icon with text to its right. The shared placeholder
 * Dispatcher.blankItem gets the owner's empty icon and a localized string looked up by a fixed
 * key; every other entry gets the text icon and its title. Dispatcher.showText changes both the
 * placeholder's look and whether selection colours are kept.
 */
package alnodor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class RoomConfigRenderer extends JLabel implements ListCellRenderer<RoomConfig> {
   final Dispatcher owner;
   private static final String keyName;

   static {
      String a = "";
      char[] b = a.toCharArray();

      for(int i = 0; i < b.length; ++i) {
         switch(i % 5) {
         case 0:
            b[i] = (char)(b[i] ^ 111);
            break;
         case 1:
            b[i] = (char)(b[i] ^ 126);
            break;
         case 2:
            b[i] = (char)(b[i] ^ 85);
            break;
         case 3:
            b[i] = (char)(b[i] ^ 93);
            break;
         case 4:
            b[i] = (char)(b[i] ^ 105);
         }
      }

      a = (new String(b)).intern();
      keyName = a;
   }

   public RoomConfigRenderer(Dispatcher dispatcher) {
      this.owner = dispatcher;
      this.setOpaque(true);
      // 4 is SwingConstants.RIGHT, placing the text right of the icon; 0 centres vertically.
      this.setHorizontalTextPosition(4);
      this.setVerticalAlignment(0);
   }

   @Override
   public Component getListCellRendererComponent(JList list, RoomConfig value, int index, boolean isSelected, boolean cellHasFocus) {
      boolean showText = Dispatcher.showText;
      RoomConfig room = value;
      // Compared by identity, so only the shared blank instance gets the placeholder look.
      if (value == Dispatcher.blankItem) {
         this.setIcon(this.owner.emptyIcon);
         this.setText(Dispatcher.gameOf(this.owner).getStrings().get(keyName));
         // With showText set, the placeholder is relabelled like any room, taking the text icon
         // and the blank item's own title.
         if (showText) {
            this.setIcon(this.owner.textIcon);
            this.setText(room.getTitle());
         }
      } else {
         this.setIcon(this.owner.textIcon);
         this.setText(room.getTitle());
      }

      // Selection colours stay only when showText is false; otherwise the plain list colours below
      // replace them.
      if (isSelected) {
         this.setForeground(list.getSelectionForeground());
         this.setBackground(list.getSelectionBackground());
         if (!showText) {
            return this;
         }
      }

      this.setForeground(list.getForeground());
      this.setBackground(list.getBackground());
      return this;
   }
}
