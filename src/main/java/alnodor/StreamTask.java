/*
 * A Cursor2 that holds an input stream and hands playback to a Runner. moveTo marks the task as
 * playing and starts the Runner with the given coordinates, and each update call releases one
 * semaphore permit. The Runner reaches the owner, stream, done flag and semaphore through the
 * static accessors. isSupportedFile checks a resource name first against a MIME type from the
 * default FileTypeMap, then against two lowercase suffixes.
 */
package alnodor;

import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import javax.activation.FileTypeMap;

final class StreamTask extends Cursor2 {

	private final AppContext2 owner;
	
	private final InputStream stream;

	/**
	 * Volatile, so a write made on one thread is seen by isPlaying on another.
	 */
	private volatile boolean done = false;

	/**
	 * Starts with zero permits, so an acquire blocks until update has released one.
	 */
	private final Semaphore permits = new Semaphore(0);

	private static final String STRS[];

	static {
		String[] encoded = { "", "", "" };
		int[] key = { 54, 118, 60, 121, 121 };
		STRS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			if (chars.length > 0) do {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			} while (++i < chars.length);
			STRS[n] = new String(chars).intern();
		}
	}

	public StreamTask(AppContext2 engine, InputStream stream) {
		owner = engine;
		this.stream = stream;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see alnodor.Cursor2#isPlaying()
	 */
	@Override
	public boolean isPlaying() {
		return done;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see alnodor.Cursor2#moveTo(float, float)
	 */
	@Override
	public void moveTo(float x, float y) {
		// Set before the Runner starts, so isPlaying already reports true while it runs.
		done = true;
		new Runner(this, x, y).start3();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see alnodor.Cursor2#update()
	 */
	@Override
	public void update() {
		permits.release();
	}

	static boolean isSupportedFile(String resource) {
		boolean found = FileTypeMap.getDefaultFileTypeMap()
				.getContentType(resource).equals(STRS[1]);
		if (!found) {
			// Locale.ENGLISH keeps the lowercasing independent of the default locale, e.g. the
			// Turkish dotted i.
			String ends = resource.toLowerCase(Locale.ENGLISH);
			found = ends.endsWith(STRS[0]) || ends.endsWith(STRS[2]);
		}
		return found;
	}

	static AppContext2 getOwner(StreamTask obj) {
		return obj.owner;
	}

	static InputStream getStream(StreamTask obj) {
		return obj.stream;
	}

	/**
	 * Returns the stored value so the call can be used inside an expression.
	 */
	static boolean setDone(StreamTask obj, boolean value) {
		obj.done = value;
		return value;
	}

	static Semaphore getPermits(StreamTask obj) {
		return obj.permits;
	}
}
