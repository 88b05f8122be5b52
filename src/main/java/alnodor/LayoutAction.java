/*
 * Maps each popup action to one call on the given HandLayoutEditor. INSERT_ROW, REMOVE_ROW, INSERT
 * and REMOVE pass the clicked position on, and the other actions ignore it. GRID_NOW has no case
 * of its own, so it reaches the default branch.
 */
package alnodor;

/** The actions offered by the rack layout popup. */
enum LayoutAction {
   INSERT_ROW,
   ADD_ROW,
   REMOVE_ROW,
   INSERT,
   REMOVE,
   TIDY_NOW,
   SORT_NOW,
   GRID_NOW;

   void apply(HandLayoutEditor editor, Vector2i position) {
      switch(this) {
      case INSERT_ROW:
         editor.insertRow(position);
         break;
      case ADD_ROW:
         editor.addRow();
         break;
      case REMOVE_ROW:
         editor.removeRow(position);
         break;
      case INSERT:
         editor.removeTiles(position);
         break;
      case REMOVE:
         editor.mergeRuns(position);
         break;
      case TIDY_NOW:
         editor.refreshAll();
         break;
      case SORT_NOW:
         editor.regroup();
         break;
      default:
         editor.sortAll();
         break;
      }
   }
}
