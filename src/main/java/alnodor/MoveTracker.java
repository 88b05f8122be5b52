package alnodor;

import javax.swing.JComponent;

/** Keeps a view of the saved-game list in step with the {@link MoveListener}s that watch its entries. */
final class MoveTracker {
    private final Game context;
    private final JComponent view;

    MoveTracker(Game context, JComponent view) {
        this.context = context;
        this.view = view;
    }

    static Game getContext(MoveTracker tracker) {
        return tracker.context;
    }

    static SortedItemList2 targetsOf(MoveTracker tracker) {
        return tracker.context.getSavedGames();
    }

    static void refresh(MoveTracker tracker) {
        tracker.context.getSavedGames().refresh();
    }

    static void repaint(MoveTracker tracker) {
        tracker.view.repaint();
    }
}
