package alnodor;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** A rule set of a game, as {@link SettingsBuilder} makes it; it does not change. */
public final class Move {
    private final String name;
    private final String source;
    private final String path;
    private final int timeout;
    private final boolean enabled;
    private final OpLevel mode;
    private final int level;
    private final boolean verbose;
    private final boolean quiet;
    private final boolean trace;
    private final int threads;
    private final boolean strict;
    private final boolean debug;
    private final int depth;
    private final boolean visible;
    private final Set<ActionType> flags;
    private final int retries;
    private final JokerMode priority;
    private final ScoringMode policy;
    private final int limit;
    private final boolean cached;
    private final int rate;
    private final int window;
    private final int maxSize;
    private final String label;
    private final String tag;

    Move(SettingsBuilder b) {
        name = b.getName();
        source = b.getSource();
        path = b.getPath();
        timeout = b.getTimeout();
        enabled = b.isEnabled();
        mode = b.getMode();
        level = b.getLevel();
        verbose = b.isVerbose();
        quiet = b.isQuiet();
        trace = b.isTrace();
        threads = b.getThreads();
        strict = b.isStrict();
        debug = b.isDebug();
        // 0: no scrolling; 1 to 3: scrolling without wrapping; 4 and more: wrapping at that depth
        depth = !b.isScrolling() ? 0 : b.isWrapping() ? Math.max(4, b.getDepth()) : Math.max(1, Math.min(3, b.getDepth()));
        visible = b.isVisible();
        Set<ActionType> f = EnumSet.noneOf(ActionType.class);
        f.addAll(b.getFlags());
        flags = Collections.unmodifiableSet(f);
        retries = b.getRetries();
        priority = b.getPriority();
        policy = b.getPolicy();
        limit = b.getLimit();
        cached = b.isCached();
        rate = b.getRate();
        window = b.isFixedRate() ? b.getWindow() : 0;
        maxSize = b.isCapped() ? b.getMaxSize() : 0;
        label = b.getLabel();
        tag = b.getTag();
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getPath() {
        return path;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public OpLevel getMode() {
        return mode;
    }

    public OpLevel getOpLevel() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isQuiet() {
        return quiet;
    }

    public boolean isTrace() {
        return trace;
    }

    public boolean isTraceEnabled() {
        return trace;
    }

    public int getThreads() {
        return threads;
    }

    public boolean isStrict() {
        return strict;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getDepth() {
        return depth;
    }

    public boolean isVisible() {
        return visible;
    }

    public Set<ActionType> getFlags() {
        return flags;
    }

    public boolean isEnabled(ActionType flag) {
        return flags.contains(flag);
    }

    public boolean has(ActionType flag) {
        return flags.contains(flag);
    }

    public boolean hasFlag(ActionType flag) {
        return flags.contains(flag);
    }

    public boolean hasJokers() {
        return flags.contains(ActionType.JOKERS);
    }

    public int getRetries() {
        return retries;
    }

    public JokerMode getPriority() {
        return priority;
    }

    public ScoringMode getPolicy() {
        return policy;
    }

    public ScoringMode getScoringMode() {
        return policy;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isCached() {
        return cached;
    }

    public int getRate() {
        return rate;
    }

    /** The fixed window, or 0 when the rate is not fixed. */
    public int getWindow() {
        return window;
    }

    /** Whether the rule set fixes the cap itself. */
    public boolean isDefined() {
        return maxSize > 0;
    }

    /** The cap, or 0 when there is none. */
    public int getMaxSize() {
        return maxSize;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    // The turn rules under the names the turn states use. By default a turn needs no draw before playing and ends
    // after one draw (the turn states answer DRAW to a turn with nothing played only when one draw is its limit).
    public int getRequiredDraws() { return level; }
    public int getMaxExtraDraws() { return threads; }
    public boolean isExtraDrawUnlimited() { return threads == 0; }
    public boolean usesDiscard() { return enabled; }
    public boolean allowsDiscardPickup() { return cached; }
    public boolean isMeldCheckEnabled() { return verbose; }
    public boolean mustPlayTakenTile() { return quiet; }
    public boolean requiresFinalDiscard() { return trace; }
    public boolean unlocksAfterOpening() { return visible; }
    public OpLevel getDrawMode() { return mode; }
    public boolean hasRule(ActionType rule) { return flags.contains(rule); }
    /** 0: no opening rule; 1 to 3: melds needed; 4 and more: points needed. */
    public int getOpeningPoints() { return depth; }
    public boolean isOpeningRequired() { return depth > 0; }
    public boolean hasOpeningRule() { return depth > 0; }
    public boolean isExchangeAllowed() { return flags.contains(ActionType.REPLACE); }
    /** The scoring policy also says when a player may end the game. */
    public EndRule getEndRule() { return EndRule.values()[policy.ordinal()]; }
    public int getPointLimit() { return maxSize; }
    /** The score limit ends the game. */
    public boolean isEndCheckEnabled() { return policy != ScoringMode.NO; }
    /** Reaching the limit still leaves one more round, so no player may end the game early. */
    public boolean isEarlyEndForbidden() { return policy == ScoringMode.ONE_MORE_ROUND; }
    /** The joker area of the rack is shown when the rule set has jokers. */
    public boolean isPanelShown() { return hasJokers(); }
    /** Seconds of the turn timer, 0 when the turn has no time limit. */
    public float getCountdown() { return limit; }

    private Object[] rules() {
        return new Object[] { timeout, enabled, mode, level, verbose, quiet, trace, threads, strict, debug, depth,
                visible, flags, retries, priority, policy, limit, cached, rate, window, maxSize };
    }

    /** True when the other rule set plays by the same rules, whatever its name. */
    public boolean sameAs(Move other) {
        return java.util.Arrays.equals(rules(), other.rules());
    }
    public boolean isCustom() { return source != null; }
    public boolean isExtended() { return level > 0; }

    /** The points of the tiles: their values, a joker counts as many as the retries setting gives. */
    public int countPoints(java.util.Collection<TilePiece> tiles) {
        int points = 0;
        for (TilePiece tile : tiles) {
            points += tile.getTileType().isJoker() ? retries : tile.getTileType().getRank();
        }
        return points;
    }

    public int scoreTiles(java.util.Collection<TilePiece> tiles) {
        return countPoints(tiles);
    }

    /** The score of a rack left with these points. */
    public int toScore(int points) { return -points; }
}
