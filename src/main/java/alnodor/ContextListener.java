package alnodor;

/** A listener the game hands to each context it opens. */
public interface ContextListener {
}
