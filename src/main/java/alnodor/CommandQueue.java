package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the setup steps of a game (rules with the host, the seats) and passes them to the
 * game's listener in order once the closing seat map is added.
 */
public final class CommandQueue {
    private final Game game;
    private final List<Runnable> pending = new ArrayList<>();

    public CommandQueue(Game game) {
        this.game = game;
    }

    public synchronized void clear() {
        pending.clear();
    }

    public synchronized void add(final Move rules, final Standing host, final int color) {
        pending.add(() -> game.getListener().onTileMoved(rules, host, color));
    }

    /** Runs a named command as the screen makes it (a member's command: a non-member is offered membership). */
    public void submit(final String command) {
        ((BaseCommand) ((GameScreen) game.getApplication()).createLabel(game, command)).execute(null);
    }

    public synchronized void add(final Standing seat) {
        pending.add(() -> game.getListener().onTileSelected(seat));
    }

    public synchronized void add(final EntryMap map) {
        pending.add(() -> game.getListener().onHandChanged(map));
        List<Runnable> steps = new ArrayList<>(pending);
        pending.clear();
        for (Runnable step : steps)
            step.run();
    }
}
