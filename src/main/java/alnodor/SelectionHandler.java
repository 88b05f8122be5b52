/*
 * Toggle handler for a Game that always reports itself active. setActive ignores null selections
 * and registers the selection as the screen's move listener only when activating. In both cases it
 * has the selection place itself onto the game.
 */
package alnodor;

final class SelectionHandler implements Toggleable {
    private final Game board;
    final Game game;

    SelectionHandler(Game game) {
        this.game = game;
        board = this.game;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void setActive(SavedGameInfo selection, boolean active) {
        if (selection == null) {
            return;
        }
        if (active) {
            board.getScreen().setMoveListener(selection);
        }
        selection.placeFromStore(board);
    }
}
