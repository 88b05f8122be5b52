/*
 * Mutable float rectangle given by left, top, width and height; the setters return this so calls
 * chain, and toRect takes a FloatRect copy of the current values.
 */
package alnodor;

public class MutableRect {
	public float left = 0, top = 0, width = 0, height = 0;
	
	public MutableRect()
	{
	}
	
	
	public FloatRect toRect()
	{
		return new FloatRect(left, top, width, height);
	}
	
	
	public MutableRect setBounds(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		
		return this;
	}

	
	public MutableRect setRect(FloatRect rect) {
		return setBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

	}
	
	
	public MutableRect translate(float x, float y) {
		this.left += x;
		this.top += y;

		return this;
	}
	
	
	public MutableRect translateBy(Vec2 delta) {
		return this.translate(delta.getX(), delta.getY());
	}
	
	
	public MutableRect translateOpposite(Vec2 delta) {
		return this.translate(-delta.getX(), -delta.getY());
	}
	

	public MutableRect union(float left, float top, float width, float height) {
		// A rectangle without positive width and height counts as empty, so an empty receiver
		// takes the other bounds and an empty argument leaves the receiver unchanged. For example,
		// (0,0,10,10) joined with (5,5,10,10) gives right 15 and bottom 15, so the result is
		// (0,0,15,15).
		if (this.width > 0 && this.height > 0) {
			if (width > 0 && height > 0) {
				float right = Math.max(this.left + this.width, left + width);
				float bottom = Math.max(this.top + this.height, top + height);
	
				this.left = Math.min(this.left, left);
				this.top = Math.min(this.top, top);
		
				this.width = right - this.left;
				this.height = bottom - this.top;

				if (FloatRect.debugFlag)
					this.setBounds(left, top, width, height);
			}
		} else {
			this.setBounds(left, top, width, height);
		}

		return this;
	}
	
	
	public MutableRect unionRect(FloatRect rect) {
		return union(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}
	
	
	/**
	 * Grows around the centre, so inflate(4,2) on (0,0,10,10) gives (-2,-1,14,12).
	 */
	public MutableRect inflate(float dw, float dh) {
		left -= dw / 2;
		top -= dh / 2;
		width += dw;
		height += dh;

		return this;
	}
	
	
	public boolean intersects(FloatRect block) {
		// Edges are inclusive, so rectangles that only touch count as intersecting.
		return this.left <= block.getRight() && this.top <= block.getBottom() && this.left + this.width >= block.getX()
				&& this.top + this.height >= block.getY();
	}
	
	
	@Override
	public String toString()
	{
		return "(" + left + "," + top + "+" + width + "," + height + ")";
	}
	
	
	
}
