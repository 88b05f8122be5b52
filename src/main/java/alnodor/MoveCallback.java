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
                + STRINGS[2] + owner.controller.getBoard().getSummary();
    }

    @Override
    public void onAction(InputEvent2 event) {
        TileEvent tileEvent = (TileEvent) event;
        if (owner.controller.getBoard().canPlace(TileRowView.getTileViewOf(owner).getTile(), tileEvent.getPosition())) {
            TileRowView.getTileViewOf(owner).setState(Emphasis.HIGHLIGHT);
        }
    }

    @Override
    public boolean canHandle(InputEvent2 event) {
        return ((TileEvent) event).isDrag() && TileRowView.getTileViewOf(owner) != null
                && TileRowView.getTileViewOf(owner).getRegion().matches(event.getRegion());
    }

    @Override
    public void onDone() {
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
        Boolean success = owner.session.getRules().getMoveValidator().tryMove(owner.controller.getBoard(),
                TileRowView.getTileViewOf(owner).getTile(), eventSt.getPosition());
        if (success == Boolean.TRUE) {
            eventSt.setTarget(TileRowView.getTileViewOf(owner).getRegion().getAnchor());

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
