package alnodor;

/** Edits the manual row layout of the rack; called from the layout popup. */
interface HandLayoutEditor {
   void insertRow(Vector2i position);

   void addRow();

   void removeRow(Vector2i position);

   void removeTiles(Vector2i position);

   void mergeRuns(Vector2i position);

   void refreshAll();

   void regroup();

   void sortAll();
}
