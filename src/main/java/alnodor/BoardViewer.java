package alnodor;

/** The visible part of the game scene and how it is scaled. */
public interface BoardViewer {
	Vec2 getSize();

	Viewport getScaling();

	/** Size of the view when fitted to the given width. */
	Vec2 fit(float width);
}
