package alnodor;

/** How the pieces of a tile set are drawn. */
public enum LayoutMode {
   CARDS,
   TILES
}
