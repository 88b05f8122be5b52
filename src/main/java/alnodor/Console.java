package alnodor;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Text log of the game: collects printed text, shows it in a window once opened,
 * and {@link #flush()} hands the collected text to the game's debug log.
 */
final class Console {
  private final Game game;
  private final StringBuilder text = new StringBuilder();
  private JTextArea view = null;

  Console(Game game) {
    this.game = game;
  }

  /** Appends the text; {@code null} clears the log. */
  void print(Object s) {
    if (s == null) {
      text.setLength(0);
    } else {
      text.append(s);
    }
    if (view != null) {
      view.setText(text.toString());
    }
  }

  void println(String s) {
    print(s + "\n");
  }

  void printf(String pattern, Object... args) {
    print(String.format(pattern, args));
  }

  String getText() {
    return text.toString();
  }

  /** Shows the log in a window of its own. */
  void open() {
    if (view == null) {
      view = new JTextArea(text.toString(), 25, 80);
      view.setEditable(false);
      JDialog window = new JDialog(game.getApp().getWindow());
      window.add(new JScrollPane(view));
      window.pack();
      window.setVisible(true);
    } else {
      SwingUtilities.getWindowAncestor(view).setVisible(true);
    }
  }

  /** Moves the collected text to the debug log; false if there was none. */
  boolean flush() {
    if (text.length() == 0) {
      return false;
    }
    game.getDebugLog().log(text.toString());
    print(null);
    return true;
  }
}
