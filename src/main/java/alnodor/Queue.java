package alnodor;

/**
 * The worker that loads and stores the game's files in the background; the disk cache is one.
 */
public interface Queue {

    Action openLoader(Game game);

    void shutdownWriter();
}
