package alnodor;

/** Menu whose items reset a part of the board ({@link ResetHandler}). */
class ResetMenu {
    final Game game;

    ResetMenu(Game game) {
        this.game = game;
    }
}
