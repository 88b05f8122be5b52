/*
 * Builds a menu of the undo and redo choices the game's undo manager reports as legal, and applies
 * the one chosen. The constructor reads the legal moves, buildContent2 adds a heading and one item
 * per available UndoAction with the enum name as its command, and onMessage parses that name back,
 * updates the owning TurnIndicator's label and passes the action to the undo manager's move list.
 */
package alnodor;

import java.util.Collection;

class UndoRedoMenu extends AbstractAppPanel {
   private final Collection<UndoAction> enabledActions;
   final TurnIndicator owner;
   /**
    * Seven labels from the static block: 5 is the heading, 0 prefixes the turn indicator text, and
    * 6, 2, 3, 1 and 4 go with UNDO, UNDO_TO_VALID, UNDO_ALL, REDO and REDO_ALL.
    */
   private static final String[] menuLabels;

   static {
      // Each slot is filled the same way: the characters are XORed with 1, 73, 61, 40 and 28,
      // chosen by index modulo 5, and the string is interned.
      String[] strings = new String[7];
      String a = "";
      char[] b = a.toCharArray();

      for(int n = 0; n < b.length; ++n) {
         switch(n % 5) {
         case 0:
            b[n] = (char)(b[n] ^ 1);
            break;
         case 1:
            b[n] = (char)(b[n] ^ 73);
            break;
         case 2:
            b[n] = (char)(b[n] ^ 61);
            break;
         case 3:
            b[n] = (char)(b[n] ^ 40);
            break;
         case 4:
            b[n] = (char)(b[n] ^ 28);
         }
      }

      a = new String(b);
      strings[0] = a.intern();
      // a and b are reset before each slot, so every label is transformed from its own source
      // string.
      a = "";
      b = a.toCharArray();

      for(int i = 0; i < b.length; ++i) {
         switch(i % 5) {
         case 0:
            b[i] = (char)(b[i] ^ 1);
            break;
         case 1:
            b[i] = (char)(b[i] ^ 73);
            break;
         case 2:
            b[i] = (char)(b[i] ^ 61);
            break;
         case 3:
            b[i] = (char)(b[i] ^ 40);
            break;
         case 4:
            b[i] = (char)(b[i] ^ 28);
         }
      }

      a = new String(b);
      strings[1] = a.intern();
      a = "";
      b = a.toCharArray();

      for(int j = 0; j < b.length; ++j) {
         switch(j % 5) {
         case 0:
            b[j] = (char)(b[j] ^ 1);
            break;
         case 1:
            b[j] = (char)(b[j] ^ 73);
            break;
         case 2:
            b[j] = (char)(b[j] ^ 61);
            break;
         case 3:
            b[j] = (char)(b[j] ^ 40);
            break;
         case 4:
            b[j] = (char)(b[j] ^ 28);
         }
      }

      a = new String(b);
      strings[2] = a.intern();
      a = "";
      b = a.toCharArray();

      for(int k = 0; k < b.length; ++k) {
         switch(k % 5) {
         case 0:
            b[k] = (char)(b[k] ^ 1);
            break;
         case 1:
            b[k] = (char)(b[k] ^ 73);
            break;
         case 2:
            b[k] = (char)(b[k] ^ 61);
            break;
         case 3:
            b[k] = (char)(b[k] ^ 40);
            break;
         case 4:
            b[k] = (char)(b[k] ^ 28);
         }
      }

      a = new String(b);
      strings[3] = a.intern();
      a = "";
      b = a.toCharArray();

      for(int k = 0; k < b.length; ++k) {
         switch(k % 5) {
         case 0:
            b[k] = (char)(b[k] ^ 1);
            break;
         case 1:
            b[k] = (char)(b[k] ^ 73);
            break;
         case 2:
            b[k] = (char)(b[k] ^ 61);
            break;
         case 3:
            b[k] = (char)(b[k] ^ 40);
            break;
         case 4:
            b[k] = (char)(b[k] ^ 28);
         }
      }

      a = new String(b);
      strings[4] = a.intern();
      a = "";
      b = a.toCharArray();

      for(int c = 0; c < b.length; ++c) {
         switch(c % 5) {
         case 0:
            b[c] = (char)(b[c] ^ 1);
            break;
         case 1:
            b[c] = (char)(b[c] ^ 73);
            break;
         case 2:
            b[c] = (char)(b[c] ^ 61);
            break;
         case 3:
            b[c] = (char)(b[c] ^ 40);
            break;
         case 4:
            b[c] = (char)(b[c] ^ 28);
         }
      }

      a = new String(b);
      strings[5] = a.intern();
      a = "";
      b = a.toCharArray();

      for(int c = 0; c < b.length; ++c) {
         switch(c % 5) {
         case 0:
            b[c] = (char)(b[c] ^ 1);
            break;
         case 1:
            b[c] = (char)(b[c] ^ 73);
            break;
         case 2:
            b[c] = (char)(b[c] ^ 61);
            break;
         case 3:
            b[c] = (char)(b[c] ^ 40);
            break;
         case 4:
            b[c] = (char)(b[c] ^ 28);
         }
      }

      a = new String(b);
      strings[6] = a.intern();
      // The array is published only after all seven slots are filled.
      menuLabels = strings;
   }

   public UndoRedoMenu(TurnIndicator turnIndicator, Game game) {
      super(game);
      this.owner = turnIndicator;
      // The collection is obtained once here and consulted by buildContent2.
      this.enabledActions = game.getUndoManager().getLegalMoves();
   }

   @Override
   protected void buildContent2() {
      // Items follow a fixed order after the heading (undo, undo to valid, undo all, redo, redo
      // all) whatever order the collection has.
      this.addTextItem(menuLabels[5]);
      if (this.enabledActions.contains(UndoAction.UNDO)) {
         // The enum name is the item's command, which onMessage turns back into the action with
         // valueOf.
         this.addDescribedItem(menuLabels[6], UndoAction.UNDO.name());
      }

      if (this.enabledActions.contains(UndoAction.UNDO_TO_VALID)) {
         this.addDescribedItem(menuLabels[2], UndoAction.UNDO_TO_VALID.name());
      }

      if (this.enabledActions.contains(UndoAction.UNDO_ALL)) {
         this.addDescribedItem(menuLabels[3], UndoAction.UNDO_ALL.name());
      }

      if (this.enabledActions.contains(UndoAction.REDO)) {
         this.addDescribedItem(menuLabels[1], UndoAction.REDO.name());
      }

      if (this.enabledActions.contains(UndoAction.REDO_ALL)) {
         this.addDescribedItem(menuLabels[4], UndoAction.REDO_ALL.name());
      }

   }

   @Override
   protected void onMessage(String command) {
      // The listener is notified first, before the label changes and the action runs.
      this.notifyListener();
      this.owner.setLabel(menuLabels[0] + command);
      // valueOf throws IllegalArgumentException for any string that is not an UndoAction name; the
      // commands set in buildContent2 are always such names.
      UndoAction undoAction = UndoAction.valueOf(command);
      this.getApp2().getUndoManager().getMoves().onSelect(undoAction);
   }
}
