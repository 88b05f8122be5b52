package alnodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A named text of a game: its board saved to a file and read back, or a text shown for the user to agree to.
 */
final class SessionRecord {
	private final String name;
	private final String text;

	SessionRecord(Game game, String name, String text) {
		this.name = name;
		if (text == null) {
			IndentedWriter board = new IndentedWriter(false);
			game.getScreen().getBoard().write(board);
			text = board.finish();
		}
		this.text = text;
	}

	static void save(SessionRecord record, File dir) {
		try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, record.name)), StandardCharsets.UTF_8)) {
			out.write(record.text);
		} catch (IOException ex) {
			throw new GameException2(record.name, ex);
		}
	}

	// Reads the board saved under the name back into the game: racks, piles and table. A file that cannot be
	// read is logged and leaves the board as it is.
	static void load(Game game, String name, File dir) {
		try (InputStream in = new FileInputStream(new File(dir, name))) {
			GameScreen2 state = game.getScreen();
			state.setBoard(new GameSnapshot(state, new EntityParser(in).parse()));
		} catch (IOException | RuntimeException ex) {
			game.getLog().log(ex);
		}
	}

	// Shows the text; the user's agreement is stored in the settings.
	static void show(Game game, String text) {
		JTextArea area = new JTextArea(text, 20, 60);
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		int answer = JOptionPane.showConfirmDialog(game.getGlassPane(), new JScrollPane(area), null,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer == JOptionPane.OK_OPTION)
			game.getPreferences().set(Setting.EULA_AGREED, true);
	}
}
