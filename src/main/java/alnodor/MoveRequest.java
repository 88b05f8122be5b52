package alnodor;

/** Looks up the current entry of a saved game in the game's list and hands it to a listener. */
final class MoveRequest {
    private final Game context;
    private final SavedGameInfo move;
    private final Toggleable listener;

    MoveRequest(Game context, SavedGameInfo move, Toggleable listener) {
        this.context = context;
        this.move = move;
        this.listener = listener;
    }

    void send() {
        for (SavedGameInfo item : context.getSavedGames().getUniqueItems()) {
            if (item.sameAs(move)) {
                listener.setActive(item, listener.isActive());
                return;
            }
        }
        listener.setActive(null, false);
    }
}
