package alnodor;

/** A position with a horizontal shift added to it. */
final class OffsetHolder {
	private Vec2 base = Vec2.ZERO;
	float delta = 0.0f;

	void reset(Vec2 base) {
		this.base = base;
		this.delta = 0.0f;
	}

	Vec2 toVec() {
		return new Vec2(this.base.getX() + this.delta, this.base.getY());
	}
}
