package alnodor;

/** Refreshes the turn view of a toolbar button's game ({@link RefreshAction}). */
class RefreshHandler
{
    final Flags screen;

    RefreshHandler(Flags screen)
    {
        this.screen = screen;
    }
}
