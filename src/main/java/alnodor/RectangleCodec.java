/*
 * Serializer for java.awt.Rectangle. write emits the property mnemonic, then x, y, width and
 * height as ints inside a section. read rebuilds a Rectangle from the node's left, top, width and
 * height.
 */
package alnodor;

import java.awt.Rectangle;

final class RectangleCodec implements Serializer {
	@Override
	public void write(final IndentedWriter out, final Setting property, final Object value) {
		// The value must be a Rectangle, or the cast throws ClassCastException.
		final Rectangle bounds = (Rectangle)value;

		out.writeOpen(property.mnemonic());
		out.newSection();
		out.writeInt(bounds.x);
		out.writeInt(bounds.y);
		out.writeInt(bounds.width);
		out.writeInt(bounds.height);
		out.trimSection();
	}

	@Override
	public Object read(final Node node) {
		final Bounds bounds = node.getBounds();
		return new Rectangle(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
	}
}
