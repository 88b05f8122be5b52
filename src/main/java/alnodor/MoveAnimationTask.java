/*
 * Deferred task for one tile group on a table view. perform animates the group's sprite, if one is
 * found, over the given duration at the view's scale and then refreshes the board views either
 * way. createRequest returns the size the hand panel reports for that group.
 */
package alnodor;

class MoveAnimationTask extends DeferredTask {
    final TileGroup target;
    final float duration;
    final TableView scene;

    MoveAnimationTask(TableView board, TileGroup move, float duration) {
        super(board);
        this.scene = board;
        this.target = move;
        this.duration = duration;
    }

    @Override
    void perform() {
        TileSprite token = TableView.contextOf(scene).getTable().getSprites().find(target);
        if (token != null) {
            token.animate(TableView.scaleOf(scene), duration);
        }
        TableView.contextOf(scene).getBoard2().refreshViews();
    }

    @Override
    Vec2 createRequest() {
        return TableView.contextOf(scene).getBoard2().getHandPanel().getSizeAt(target);
    }
}
