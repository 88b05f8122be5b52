package alnodor;

class RequestTask extends DeferredTask {

	final TileAnimator owner;
	final int index;
	final TilePiece request;

	RequestTask(TileAnimator owner, int index, TilePiece request) {
		super(owner, null);
		this.owner = owner;
		this.index = index;
		this.request = request;
	}

	@Override
	void perform() {
		TileAnimator.getState(owner).getBoard().getArea(index).addTile(request, TileAnimator.getOrigin(owner));

		TileAnimator.getState(owner).getView().refresh();

		if (!TileAnimator.getState(owner).isLocalPlayer(index)) {
			markDone();
		}
	}

	@Override
	Vec2 createRequest() {
		if (TileAnimator.getState(this.owner).isLocalPlayer(this.index)) {
			return TileAnimator.getState(this.owner).getView().getLocalRack().locate(this.request);
		}

		return TileAnimator.getState(this.owner).getView().getRack(this.index).locate(this.request);
	}
}
