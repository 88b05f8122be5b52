/*
 * Drag callback for a TileRowView. It handles drag events that start inside the row's tile view
 * and highlights that view while the target is a legal placement. On release it tries to place the
 * tile manually at the target. Each step fetches the tile view again through
 * TileRowView.getTileViewOf and takes the placement rules from the owner's settings. The private
 * constructor is reached through the package constructor that takes a ConstructorTag.
 */
package alnodor;

class MoveCallback implements Callback {
    final TileRowView owner;
    private static final String[] STRINGS = new String[]{decode(""), decode(""), decode("")};

    // Strings are stored XOR-masked with a five-value key.
    private static String decode(String encoded) {
        int[] key = {14, 88, 19, 114, 25};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    private MoveCallback(TileRowView summoner0) {
        owner = summoner0;
    }

    @Override
    public String toString() {
        return STRINGS[0] + (TileRowView.getTileViewOf(owner) == null ? STRINGS[1] : TileRowView.getTileViewOf(owner).getTile())
                + STRINGS[2] + owner.settings.getTile().describe();
    }

    @Override
    public void onAction(InputEvent2 event) {
        TileEvent tileEvent = (TileEvent) event;
        // A null target means the drag is not over a slot, so no highlight is set here, and an
        // earlier highlight is not cleared here either.
        if (tileEvent.getTarget() != null && owner.settings.getTile().canPlace(TileRowView.getTileViewOf(owner).getTile(), tileEvent.getTarget())) {
            TileRowView.getTileViewOf(owner).setState(Emphasis.HIGHLIGHT);
        }
    }

    @Override
    public boolean canHandle(InputEvent2 event) {
        // The cast comes before any other check, so every event passed in must be a TileEvent.
        return ((TileEvent) event).isDrag() && TileRowView.getTileViewOf(owner) != null
                && TileRowView.getTileViewOf(owner).getBounds().contains(event.getSource());
    }

    @Override
    public void onDone() {
        // Clears the highlight when the interaction ends, if the view still exists.
        if (TileRowView.getTileViewOf(owner) != null) {
            TileRowView.getTileViewOf(owner).setState(Emphasis.NONE);
        }
    }

    @Override
    public void onCommit(TileEvent event) {
    }

    @Override
    public boolean tryApply(InputEvent2 event) {
        TileEvent eventSt = (TileEvent) event;
        // Null when there is no target; otherwise the result of placeManually.
        Boolean success = eventSt.getTarget() == null ? null : owner.settings.getTile().placeManually(
                TileRowView.getTileViewOf(owner).getTile(), eventSt.getTarget());
        // Only TRUE captures the event at the view's position and refreshes the row layout; FALSE
        // still reports the event as handled, while null, from a missing target, reports it as not
        // handled.
        if (success == Boolean.TRUE) {
            eventSt.capture(this, TileRowView.getTileViewOf(owner).getBounds().getPosition());

            owner.refreshLayout();

            return true;
        } else {
            return success != null;
        }
    }

    MoveCallback(TileRowView owner0, ConstructorTag ignored) {
        this(owner0);
    }
}
