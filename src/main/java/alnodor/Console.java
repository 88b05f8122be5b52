package alnodor;

/** Text log of the turn logic; {@link #flush()} hands the collected text to the game's debug log. */
final class Console {
  private final Game game;
  private final StringBuilder text = new StringBuilder();

  Console(Game game) {
    this.game = game;
  }

  /** Appends the text; {@code null} clears the log. */
  void print(String s) {
    if (s == null) {
      text.setLength(0);
    } else {
      text.append(s);
    }
  }

  void println(String s) {
    text.append(s).append('\n');
  }

  void printf(String pattern, Object... args) {
    text.append(String.format(pattern, args));
  }

  String getText() {
    return text.toString();
  }

  /** Moves the collected text to the debug log; false if there was none. */
  boolean flush() {
    if (text.length() == 0) {
      return false;
    }
    game.getDebugLog().log((Object) text.toString());
    text.setLength(0);
    return true;
  }
}
