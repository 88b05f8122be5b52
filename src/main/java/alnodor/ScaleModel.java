package alnodor;

/** Scale of the screen: how large the scene is in world units at a given zoom factor. */
public interface ScaleModel {
	void register(BoundsListener listener);

	/** Size of the screen in world units at the given zoom factor. */
	Vec2 convert(float scale);

	void setScale(float scale);

	/** Size of the screen in world units at the current zoom factor. */
	Vec2 getScale();
}
