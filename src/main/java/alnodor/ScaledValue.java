package alnodor;

public class ScaledValue {

	protected final CachedImageNode owner;
	protected final float scale;

	private ScaledValue(CachedImageNode node, float scale) {
		this.owner = node;
		this.scale = scale;
	}

	// Lets nested types reach the private constructor.
	ScaledValue(CachedImageNode node, float scale, ScaledValueAccess access) {
		this(node, scale);
	}

}
