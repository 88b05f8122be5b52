package alnodor;

/** A participant of a game setup (player, seat map, state record) that is saved with it. */
public interface GameAgent extends ChildRenderer {
}
