/*
 * Request handler that tells a TileRenderer to place its tile with the stored weight; toString
 * prints the tile and weight as tile@weight.
 */
package alnodor;

class TileDelta extends RequestHandler {
	final TilePiece tile;
	final float weight;
	final TileGroup2 owner;

	TileDelta(TileGroup2 group, TilePiece piece, float amount) {
		super(null);
		owner = group;
		tile = piece;
		weight = amount;
	}

	@Override
	void handle(TileRenderer renderer) {
		renderer.place(tile, weight);
	}

	@Override
	public String toString() {
		return tile + "@" + weight;
	}
}
