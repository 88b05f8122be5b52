/*
 * A deferred task that adds one tile to a player's rack and refreshes the board views, marking
 * itself done at once unless that player is local. Its request position is the tile's place in the
 * tile area for a local player, or in that player's row otherwise.
 */
package alnodor;

import java.util.Collections;

class RequestTask extends DeferredTask {

	final TableView owner;
	final int index;
	final TilePiece request;

	RequestTask(TableView owner, int index, TilePiece request) {
		super(owner);
		this.owner = owner;
		this.index = index;
		this.request = request;
	}

	@Override
	void perform() {
		TableView.contextOf(owner).getBoard().getRack(index).addTiles(Collections.singleton(request));

		TableView.contextOf(owner).getBoard2().refreshViews();

		if (!TableView.contextOf(owner).isLocalPlayer(index)) {
			markDone();
		}
	}

	@Override
	Vec2 createRequest() {
		if (TableView.contextOf(this.owner).isLocalPlayer(this.index)) {
			return TableView.contextOf(this.owner).getBoard2().getTileArea().positionOf(this.request);
		}

		return TableView.contextOf(this.owner).getBoard2().getRow(this.index).locateTile(this.request);
	}
}
