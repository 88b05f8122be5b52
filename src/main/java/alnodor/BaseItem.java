/*
 * Abstract base for items bound to a game, each giving an optional flag, a label, a key and a
 * priority.
 */
package alnodor;

abstract class BaseItem
{
    protected final Game game;

    protected BaseItem(final Game game)
    {
        this.game = game;
    }

    abstract boolean isOptional();

    abstract String getLabel(final boolean abbreviated);

    abstract String getKey();

    abstract int getPriority();
}
