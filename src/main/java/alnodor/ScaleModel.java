package alnodor;

/** Scale of the screen: how large the scene is in world units at a given zoom factor. */
public interface ScaleModel {
	void register(BoundsListener listener);

	/** Size of the screen in world units at the given zoom factor. */
	Vec2 convert(float scale);

	void setScale(float scale);

	/** Size of the screen in world units at the current zoom factor. */
	Vec2 getScale();

	static WindowScale of(GameWindow window, MeldPanel rack) {
		return new WindowScale(window, rack);
	}

	/** The scale of a window's drawing surface, one world unit is one pixel at scale 1; the view under the board
	 * is the rack, sized by its tiles. */
	final class WindowScale implements ScaleModel, BoardViewer {
		private final GameWindow window;
		private final MeldPanel rack;

		WindowScale(GameWindow window, MeldPanel rack) {
			this.window = window;
			this.rack = rack;
		}

		public void register(BoundsListener listener) {
			window.getModel().addListener((size, factor, rescale) -> listener.onBoundsChanged(size, window.getModel().getScale(), rescale));
		}

		public Vec2 convert(float scale) {
			Vector2i pixels = window.getLayout().getSize();
			return new Vec2(pixels.getXOffset() / scale, pixels.getYOffset() / scale);
		}

		public void setScale(float scale) {
			Vector2i pixels = window.getLayout().getSize();
			window.getModel().setScale(convert(scale), scale);
			window.resize(pixels.getXOffset(), pixels.getYOffset());
		}

		public Vec2 getScale() {
			return convert(window.getModel().getScale());
		}

		public Vec2 getSize() {
			return rack.preferredSize();
		}

		public Viewport getScaling() {
			return window.getLayout();
		}

		public Vec2 fit(float width) {
			return rack.sizeForWidth(width);
		}
	}
}
