package alnodor;

class MoveAnimationTask extends SceneTask {
    final TileGroup target;
    final float duration;
    final BoardView scene;

    MoveAnimationTask(BoardView board, TileGroup move, float duration) {
        super(board, null);
        this.scene = board;
        this.target = move;
        this.duration = duration;
    }

    @Override
    void perform() {
        TileSprite token = BoardView.appOf(scene).getTable().getSprites().find(target);
        if (token != null) {
            token.animate(BoardView.timingOf(scene), duration);
        }
        BoardView.appOf(scene).getView().repaint();
    }

    @Override
    Vec2 targetPosition() {
        int timeout = duration == 0.0F ? -BoardView.timingOf(scene).getDefaultDuration() : (int) duration;
        return BoardView.appOf(scene).getView().getLayout().positionOf(target, timeout);
    }
}
