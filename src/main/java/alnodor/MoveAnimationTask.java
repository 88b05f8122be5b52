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
            token.animate(TableView.timingOf(scene), duration);
        }
        TableView.contextOf(scene).getView().repaint();
    }

    @Override
    Vec2 createRequest() {
        int timeout = duration == 0.0F ? -TableView.timingOf(scene).getDefaultDuration() : (int) duration;
        return TableView.contextOf(scene).getView().getLayout().positionOf(target, timeout);
    }
}
