/*
 * Handles a drag over its MeldRackPane in three steps. canHandle admits primary events inside the
 * pane's bounds. tryApply captures the event only if the pane's tile accepts the dragged piece and
 * group. onCommit calls takeFromGroup on the match's moves with the pane's tile and the event's
 * group, then refreshes the pane's layout.
 */
package alnodor;

/**
 * Drag callback of a {@link MeldRackPane}: captures a tile event whose piece
 * fits the pane's meld and adds the piece to that meld on commit.
 */
class MoveSession implements Callback {

	private Vec2 state;
	final MeldRackPane owner;

	private MoveSession(MeldRackPane owner) {
		this.owner = owner;
		// Holds Vec2.ZERO until tryApply records an event's source.
		this.state = Vec2.ZERO;
	}

	/**
	 * The tag is ignored; it only selects this package-visible constructor.
	 */
	MoveSession(MeldRackPane owner, ConstructorTag tag) {
		this(owner);
	}

	@Override
	public void onAction(InputEvent2 event) {
	}

	@Override
	public boolean canHandle(InputEvent2 event) {
		// The cast is unchecked, so any event that is not a TileEvent throws ClassCastException.
		final TileEvent tileEvent = (TileEvent) event;
		return tileEvent.isPrimary() && owner.getBounds().contains(event.getPosition());
	}

	@Override
	public void onDone() {
	}

	@Override
	public boolean tryApply(InputEvent2 event) {
		final TileEvent tileEvent = (TileEvent) event;
		if (owner.settings.getTile().canAccept(tileEvent.getPiece(), tileEvent.getGroup())) {
			this.state = tileEvent.getSource();
			tileEvent.capture(this, state);
			return true;
		}
		// On rejection, state keeps its previous value and nothing is captured.
		return false;
	}

	@Override
	public void onCommit(TileEvent tileEvent) {
		// Uses the same tile that tryApply checked the piece against.
		owner.game.getMatch().getMoves()
				.takeFromGroup(owner.settings.getTile(), tileEvent.getGroup());
		owner.refreshLayout();
	}

	@Override
	public String toString() {
		return label + owner.settings.getTile().getTitle();
	}

	private static final String label = decode("");

	// Stored strings are XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 121;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 73;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
