/*
 * Builds text reports of a game state and writes diagnostic logs to a file, all through static
 * methods that share the session field. dumpCode walks the racks, table groups, slots, deck and
 * pool of a Config, taking its section labels from a string table decoded once when the class
 * loads. execute and saveReport both read session, so it must be assigned before either is called,
 * or they throw NullPointerException.
 */
package alnodor;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
* Debug helpers for dumping game state and writing reports.
*/
public final class BytecodeDumper {

	public static Game session = null;
	public static boolean enabled = false;
	public static boolean trace = false;
	public static boolean strict = false;
	public static boolean logging = false;
	public static boolean paused = false;
	public static boolean dirty = false;
	public static boolean ready = false;

	private static final Object lock = new Object();

	private static final String[] strings;

	// Encoded strings, decoded when the class is loaded.
	static {
		// Runs once at class load, so every label is in place before any static method reads the
		// table.
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
		};
	}

	/**
	 * XORs each character with one of five keys chosen by its position modulo 5, e.g. index 7 uses
	 * key 116; XOR is its own inverse, so decoding a result again gives back the input.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	* Builds a text dump of the given game state.
	*
	* @param state the state to dump
	* @return the text representation
	*/
	public static String dumpCode(Config state) {
		// Read once; when true every loop below stops after its first item, e.g. three occupied
		// slots yield only one rack line.
		boolean global = Game.abortLoops;

		StringBuilder buffer = new StringBuilder();
		
		buffer.append(BytecodeDumper.strings[4]);
		
		int[] indices = state.getRack().occupiedSlots();
		int count = indices.length;

			for (int i = 0; i < count; i++) {
				int index = indices[i];
				Rack action = state.getBoard().getRack(index);
				buffer.append(BytecodeDumper.strings[2])
					.append(index).append(BytecodeDumper.strings[1])
						.append(action.getTiles()).append("\n");
				
				if (global) {
					break;
				}
			}

		if (state instanceof GameScreen2) {
			GameScreen2 screen = (GameScreen2) state;
			buffer.append(BytecodeDumper.strings[8])
				.append(screen.getTiles()).append("\n");
		}

		buffer.append(BytecodeDumper.strings[7]);

			for (TileGroup group : state.getBoard().getTable().getGroups()) {
				buffer.append(group).append("\n");
				
				if (global) {
					break;
				}
			}

		if (state.getSettings().getOpLevel() != OpLevel.NONE) {
			buffer.append(BytecodeDumper.strings[0]);
			// Exactly two slots, 0 and 1, are listed.
			for (int i = 0; i < 2; i++) {
				GameSnapshot.Spot slot = state.getBoard().getSlot(i);
				TilePiece tile = slot.getTile();
				// Empty slots print the strings[3] placeholder; the Object cast gives both
				// branches one type so append(Object) is chosen.
				buffer.append(tile == null? (Object) BytecodeDumper.strings[3] : tile)
					.append(" ");
				
				if (global) {
					break;
				}
			}
			buffer.append("\n");
		}

		buffer.append(BytecodeDumper.strings[6]);
		buffer.append(state.getBoard().getDeck().summary()).append("\n");

		if (state.getSettings().isDebug()) {
			buffer.append(BytecodeDumper.strings[5]);
			buffer.append(state.getBoard().getPool().summary()).append("\n");
		}
		
		return buffer.toString();
	}

	/**
	* Runs the main loop of the current session on this thread.
	*/
	public static void execute() {
		LoopRunner runner = new LoopRunner(session);
		runner.run();
	}

	/**
	* Writes a dump of the <tt>DiagnosticLog</tt> to a file.
	*
	* @param log the log to write
	*/
	public static void saveReport(DiagnosticLog log) {
		try {
			// The file name is strings[9], then the preference stored under key strings[12] with
			// "" as the default, then strings[11]; FileWriter replaces any existing file of that
			// name.
			Writer writer = new FileWriter
				(BytecodeDumper.strings[9] + session.getPreferences()
					.getString(BytecodeDumper.strings[12], "") + BytecodeDumper.strings[11]);
			log.writeReport(writer);
			writer.close();
			System.out.println(BytecodeDumper.strings[10]);
		} catch (IOException e) {
			// Errors go only to standard error; the method returns normally either way.
			e.printStackTrace();
		}
	}

	static Object getLock() {
		return lock;
	}

}
