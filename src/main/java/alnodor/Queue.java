package alnodor;

/**
 * The worker that loads and stores the game's files in the background; the disk cache is one.
 */
public interface Queue {

    Loader openLoader(Game game);

    void shutdownWriter();
}
