package alnodor;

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
		TableView.contextOf(owner).getBoard().getArea(index).addTile(request, TableView.getOrigin(owner));

		TableView.contextOf(owner).getView().refresh();

		if (!TableView.contextOf(owner).isLocalPlayer(index)) {
			markDone();
		}
	}

	@Override
	Vec2 createRequest() {
		if (TableView.contextOf(this.owner).isLocalPlayer(this.index)) {
			return TableView.contextOf(this.owner).getView().getLocalRack().locate(this.request);
		}

		return TableView.contextOf(this.owner).getView().getRack(this.index).locate(this.request);
	}
}
