/*
 * Renders TilePiece list cells as a centred icon without text, reusing one JLabel and one
 * PropertyIcon for every cell. Each call points the shared icon at the cell's tile and returns the
 * label, so what a returned label shows changes on the next call. The label is sized to the icon
 * plus 12 pixels in each direction.
 */
package alnodor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class IconListRenderer extends JLabel implements ListCellRenderer<TilePiece> {
   private final PropertyIcon icon;
   final Owner2 owner;
   private static final String keyName;

   static {
      String a = "";
      char[] b = a.toCharArray();

      for(int i = 0; i < b.length; ++i) {
         switch(i % 5) {
         case 0:
            b[i] = (char)(b[i] ^ 91);
            break;
         case 1:
            b[i] = (char)(b[i] ^ 32);
            break;
         case 2:
            b[i] = (char)(b[i] ^ 52);
            break;
         case 3:
            b[i] = (char)(b[i] ^ 29);
            break;
         case 4:
            b[i] = (char)(b[i] ^ 21);
         }
      }

      a = (new String(b)).intern();
      keyName = a;
   }

   public IconListRenderer(Owner2 owner) {
      this.owner = owner;
      // The icon is created once from the owner's icon source with the key built in the static
      // block; only its TILE property changes per cell.
      this.icon = new PropertyIcon(Owner2.contextOf(owner).getIconSource(), keyName);
      // A 32x32 icon gives a 44x44 cell.
      Dimension size = new Dimension(this.icon.getIconWidth() + 12, this.icon.getIconHeight() + 12);
      this.setMinimumSize(size);
      this.setPreferredSize(size);
      // Opaque so the background colours set per cell are painted.
      this.setOpaque(true);
      // 0 is SwingConstants.CENTER for both alignments.
      this.setHorizontalAlignment(0);
      this.setVerticalAlignment(0);
   }

   @Override
   public Component getListCellRendererComponent(JList list, TilePiece value, int index, boolean isSelected, boolean cellHasFocus) {
      this.icon.setProperty(ComponentProperty.TILE, value);
      this.setIcon(this.icon);
      // Selection colours last only while ActionBase.highlightOnSelect is 0; otherwise the plain
      // list colours below replace them, so the selection is not shown.
      if (isSelected) {
         this.setForeground(list.getSelectionForeground());
         this.setBackground(list.getSelectionBackground());
         if (ActionBase.highlightOnSelect == 0) {
            return this;
         }
      }

      this.setForeground(list.getForeground());
      this.setBackground(list.getBackground());
      return this;
   }
}
