package alnodor;

/**
 * What the application hands a game window when it starts: its licence and session state.
 */
public interface AppContext {
}
