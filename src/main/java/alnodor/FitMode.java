package alnodor;

/** How an image layer is fitted into the area it paints. */
public enum FitMode {
	/** Scaled to the area, ignoring the aspect ratio. */
	STRETCH,
	/** Scaled to cover the whole area, keeping the aspect ratio. */
	FILL,
	/** Scaled to lie within the area, keeping the aspect ratio. */
	FIT,
	/** Drawn at its own size. */
	AS_IS
}
