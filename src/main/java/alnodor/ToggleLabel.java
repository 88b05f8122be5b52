/*
 * A clickable label acting as one option in a selection. Clicking an unselected label selects it
 * and passes its key to the listener, while deselection happens only through setSelected. Its text
 * is the label wrapped in one of two prefix and suffix pairs from the string table, chosen by the
 * selected state.
 */
package alnodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

class ToggleLabel extends JLabel implements MouseListener {
   public ToggleLabel(Listener2 listener, String label, String key) {
      this.listener = listener;
      this.key = key;
      this.addMouseListener(this);
      // Both texts are built once here, so the label text can't change later. The off text uses
      // slots 2 and 1, the on text slots 3 and 0.
      offText = strings[2] + label + strings[1];
      onText = strings[3] + label + strings[0];
      this.setText(offText);
   }

   public String getKey() {
      return key;
   }

   public void setSelected(boolean selected) {
      // Setting the current state again does nothing, which avoids a redundant setText.
      if (selected != this.selected) {
         this.selected = selected;
         String text;
         if (this.selected) {
            text = onText;
         } else {
            text = offText;
         }

         this.setText(text);
      }

   }

   @Override
   public void mouseClicked(MouseEvent event) {
      // A click on an already selected label is ignored, so the listener hears at most once per
      // switch to selected.
      if (!selected) {
         this.setSelected(true);
         listener.onSelected(key);
      }

   }

   /**
    * The remaining mouse events are required by MouseListener but unused.
    */
   @Override
   public void mouseEntered(MouseEvent event) {
   }

   @Override
   public void mouseExited(MouseEvent event) {
   }

   @Override
   public void mousePressed(MouseEvent event) {
   }

   @Override
   public void mouseReleased(MouseEvent event) {
   }

   private final String key;
   private final String offText;
   private final String onText;
   /**
    * Starts false, matching the off text set in the constructor.
    */
   private boolean selected = false;
   final Listener2 listener;
   /**
    * Four affix strings, filled once by the initializer below.
    */
   private static final String[] strings = new String[4];

   // Decodes the obfuscated string table.
   static {
      // Each literal is XORed with a key chosen by position modulo 5, then interned and stored.
      // The switch on currentCase chains slots 0 to 3 in order, stopping after slot 3.
      String[] table = strings;
      int slotIndex = 0;
      String encoded = "j[i\"a3ibS7e$(";
      int nextCase = -1;
      nextString:
      while (true) {
         int currentCase = nextCase;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         int limit = length;
         char[] buffer = chars;
         boolean decrypt = length == 1;

         while (true) {
            if (decrypt) {
               buffer = chars;
               int charIndex = position;

               while (true) {
                  char ch = buffer[charIndex];
                  short key;
                  switch(position % 5) {
                  case 0:
                     key = 65;
                     break;
                  case 1:
                     key = 71;
                     break;
                  case 2:
                     key = 117;
                     break;
                  case 3:
                     key = 63;
                     break;
                  default:
                     key = 48;
                  }

                  buffer[charIndex] = (char)(ch ^ key);
                  ++position;
                  decrypt = limit != 0;
                  if (decrypt) {
                     break;
                  }

                  buffer = chars;
                  charIndex = limit;
               }
            }

            decrypt = limit > position;
            if (!decrypt) {
               String decoded = (new String(buffer)).intern();
               switch(currentCase) {
               case 0:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 2;
                  encoded = "oat";
                  nextCase = 1;
                  continue nextString;
               case 1:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 3;
                  encoded = "\u0016pX\u0010";
                  nextCase = 2;
                  continue nextString;
               case 2:
                  table[slotIndex] = decoded;
                  break nextString;
               default:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 1;
                  encoded = "gg\u0012";
                  nextCase = 0;
                  continue nextString;
               }
            }

            decrypt = true;
         }
      }
   }
}
