package alnodor;

import java.util.HashMap;
import java.util.Map;

/**
 * Tile stacks of the table's hint layer, by tile, that are lit up together.
 */
final class TileSprite {
    private final Game game;
    private final Map<TilePiece, TileStack> stacks;

    TileSprite(Game game, Map<TilePiece, TileStack> stacks) {
        this.game = game;
        this.stacks = stacks;
    }

    /** The stacks that show the group's tiles, or null if none of them is shown. */
    TileSprite find(TileGroup group) {
        Map<TilePiece, TileStack> found = new HashMap<>();
        for (TilePiece tile : group.getTiles()) {
            TileStack stack = stacks.get(tile);
            if (stack != null) {
                found.put(tile, stack);
            }
        }
        return found.isEmpty() ? null : new TileSprite(game, found);
    }

    /** Highlights the stacks for the duration, shortened by the table's speed. */
    void animate(float speed, float duration) {
        game.getController().schedule(new Loader() {
            private float remaining = duration / speed;

            @Override
            protected void onStart() {
                show(Emphasis.HIGHLIGHTED);
            }

            @Override
            protected void handleEvent(FrameClock clock) {
                remaining -= clock.getElapsed();
                if (remaining <= 0f) {
                    show(Emphasis.NORMAL);
                    finish();
                }
            }
        });
    }

    private void show(Emphasis state) {
        for (TileStack stack : stacks.values()) {
            stack.setState(state);
        }
    }
}
