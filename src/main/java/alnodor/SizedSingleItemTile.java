package alnodor;

/** An action that passes its card to a tile renderer. */
final class SizedSingleItemTile extends CardAction
{
	/**
	 * Constructs a new per tile action object 
	 */
	SizedSingleItemTile(TilePiece piece, int size)
	{
		super(piece, size, null);
	}

	/**
	 * Applies the action this object represents.
	 */
	@Override
    void apply(TileRenderer renderer)
	{
		renderer.render(card);
	}
}
