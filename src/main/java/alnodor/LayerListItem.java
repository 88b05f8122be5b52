package alnodor;

/** An entry of the layer list of a {@link PaintEditorDialog}. */
final class LayerListItem {
  final PaintEditorDialog owner;
  final Layer layer;
  final String name;

  LayerListItem(PaintEditorDialog owner, Layer layer, String name) {
    this.owner = owner;
    this.layer = layer;
    this.name = name;
  }

  @Override
  public String toString() {
    return this.name;
  }
}
