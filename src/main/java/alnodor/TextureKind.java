package alnodor;

/** How the image of a layer is used. */
public enum TextureKind {
	/** Drawn as it is. */
	IMAGE,
	/** Repeated, its brightness tinting the paint below. */
	GRAYSCALE_TEXTURE,
	/** Repeated in its own colors. */
	COLOR_TEXTURE
}
