/*
 * Single-method factory that produces a FloatRect for a given TileSet.
 */
package alnodor;

public interface RendererFactory
{
	FloatRect create(TileSet obj);
}
