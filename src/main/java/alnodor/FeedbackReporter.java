/*
 * Sends a feedback report over HTTP on whatever thread runs it, then hands control back to the
 * Swing event thread. run opens a connection to a URL built from the controller's settings. It
 * streams the request body as delimited sections: mode, title, body, a timestamped board dump and,
 * when includeLog is set, a timestamped log section. It then records a note on the board, drains
 * the response and queues a ReportDone for this reporter. All fixed text comes from the strings
 * table, which the static block builds once.
 */
package alnodor;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import javax.swing.SwingUtilities;

class FeedbackReporter implements Runnable {
	private final String title;
	private final String body;
	private final boolean includeLog;
	/**
	 * This panel supplies the controller (for settings, board and logger) and the mode written
	 * into the report.
	 */
	final CardPanel context;
	private static final String[] strings;

	static {
		// Builds 24 entries. The first pass takes the default branch and fills index 0. Each later
		// pass with phase n fills index n+1, until phase 22 fills index 23 and leaves the loop.
		// Every entry is decoded the same way: each character is XORed with a mask chosen by its
		// index modulo 5.
		final String[] result = new String[24];
		String[] target = result;
		int index = 0;
		String current = "";
		int phase = -1;
		outer:
		while (true) {
			final int lastPhase = phase;
			final char[] chars = current.toCharArray();
			final int len = chars.length, limit = len;
			int counter = 0;
			char[] chars1 = chars;
			boolean pending = len != 1;
			while (true) {
				if (!pending) {
					char[] buf = chars1;
					int pos = counter;
					while (true) {
						final char ch = buf[pos];
						final int mask;
						switch (counter%5) {
							case 0:
								mask = 'j';
								break;
							case 1:
								mask = 3;
								break;
							case 2:
								mask = '/';
								break;
							case 3:
								mask = 'W';
								break;
							default:
								mask = 99;
								break;
						}
						buf[pos] = (char) (ch^mask);
						++counter;
						if (limit != 0) break;
						buf = chars1;
						pos = limit;
					}
					pending = true;
					continue;
				} else if (counter >= limit) break;
				pending = false;
			}
			final String decoded = new String(chars1).intern();
			final int pos = limit;
			switch (lastPhase) {
				case 0:
					target[index] = decoded;
					target = result;
					index = 2;
					current = "";
					phase = 1;
					continue outer;
				case 1:
					target[index] = decoded;
					target = result;
					index = 3;
					current = "";
					phase = 2;
					continue outer;
				case 2:
					target[index] = decoded;
					target = result;
					index = 4;
					current = "";
					phase = 3;
					continue outer;
				case 3:
					target[index] = decoded;
					target = result;
					index = 5;
					current = "";
					phase = 4;
					continue outer;
				case 4:
					target[index] = decoded;
					target = result;
					index = 6;
					current = "";
					phase = 5;
					continue outer;
				case 5:
					target[index] = decoded;
					target = result;
					index = 7;
					current = "";
					phase = 6;
					continue outer;
				case 6:
					target[index] = decoded;
					target = result;
					index = 8;
					current = "";
					phase = 7;
					continue outer;
				case 7:
					target[index] = decoded;
					target = result;
					index = 9;
					current = "";
					phase = 8;
					continue outer;
				case 8:
					target[index] = decoded;
					target = result;
					index = 10;
					current = "";
					phase = 9;
					continue outer;
				case 9:
					target[index] = decoded;
					target = result;
					index = 11;
					current = "";
					phase = 10;
					continue outer;
				case 10:
					target[index] = decoded;
					target = result;
					index = 12;
					current = "";
					phase = 11;
					continue outer;
				case 11:
					target[index] = decoded;
					target = result;
					index = 13;
					current = "";
					phase = 12;
					continue outer;
				case 12:
					target[index] = decoded;
					target = result;
					index = 14;
					current = "";
					phase = 13;
					continue outer;
				case 13:
					target[index] = decoded;
					target = result;
					index = 15;
					current = "";
					phase = 14;
					continue outer;
				case 14:
					target[index] = decoded;
					target = result;
					index = 16;
					current = "";
					phase = 15;
					continue outer;
				case 15:
					target[index] = decoded;
					target = result;
					index = 17;
					current = "";
					phase = 16;
					continue outer;
				case 16:
					target[index] = decoded;
					target = result;
					index = 18;
					current = "";
					phase = 17;
					continue outer;
				case 17:
					target[index] = decoded;
					target = result;
					index = 19;
					current = "";
					phase = 18;
					continue outer;
				case 18:
					target[index] = decoded;
					target = result;
					index = 20;
					current = "";
					phase = 19;
					continue outer;
				case 19:
					target[index] = decoded;
					target = result;
					index = 21;
					current = "";
					phase = 20;
					continue outer;
				case 20:
					target[index] = decoded;
					target = result;
					index = 22;
					current = "";
					phase = 21;
					continue outer;
				case 21:
					target[index] = decoded;
					target = result;
					index = 23;
					current = "";
					phase = 22;
					continue outer;
				case 22:
					target[index] = decoded;
					break outer;
				default:
					target[index] = decoded;
					target = result;
					index = 1;
					current = "";
					phase = 0;
					//noinspection UnnecessaryContinue
					continue outer;
			}
		}
		strings = result;
	}

	public FeedbackReporter(final CardPanel context, final String title, final String body, final boolean includeLog) {
		this.context = context;
		this.title = title;
		this.body = body;
		this.includeLog = includeLog;
	}

	/**
	 * Calendar months are zero-based, hence the +1, so a March time yields 3. The fields go into
	 * format string entry 23 in the order year, month, day, hour, minute, second.
	 */
	private String timestamp() {
		final Calendar calendar = Calendar.getInstance();
		return String.format(FeedbackReporter.strings[23], calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
	}

	@Override
	public void run() {
		try {
			// The URL is the settings value stored under key entry 8, with entry 3 appended.
			final HttpURLConnection connection = (HttpURLConnection) new URL(CardPanel.getController(context).getSettings().getString(FeedbackReporter.strings[8])+FeedbackReporter.strings[3]).openConnection();
			// The request method and the two headers are set only when their table entries are
			// non-empty.
			if (!FeedbackReporter.strings[21].isEmpty()) connection.setRequestMethod(FeedbackReporter.strings[21]);
			connection.setDoOutput(true);
			if (!FeedbackReporter.strings[2].isEmpty()) connection.setRequestProperty(FeedbackReporter.strings[2], FeedbackReporter.strings[14]);
			if (!FeedbackReporter.strings[7].isEmpty()) connection.setRequestProperty(FeedbackReporter.strings[7], FeedbackReporter.strings[9]);

			// The writer wraps the LogStream, so all text passes through it. The logger later
			// writes directly to the same LogStream.
			final LogStream logStream = new LogStream(connection.getOutputStream());
			final Writer writer = new BufferedWriter(new OutputStreamWriter(logStream));
			// The timestamp is taken once, so the board section and the log section carry the same
			// value.
			final String stamp = timestamp();
			// Each section opens with entries 0, 6 and 11 and a header, followed by entry 11, its
			// content and entry 11 again.
			writer.write(FeedbackReporter.strings[0]);
			writer.write(FeedbackReporter.strings[6]);
			writer.write(FeedbackReporter.strings[11]);
			writer.write(FeedbackReporter.strings[19]);
			writer.write(FeedbackReporter.strings[11]);
			writer.write(CardPanel.getMode(context).toString());
			writer.write(FeedbackReporter.strings[11]);
			writer.write(FeedbackReporter.strings[0]);
			writer.write(FeedbackReporter.strings[6]);
			writer.write(FeedbackReporter.strings[11]);
			writer.write(FeedbackReporter.strings[17]);
			writer.write(FeedbackReporter.strings[11]);
			writer.write(title);
			writer.write(FeedbackReporter.strings[11]);
			writer.write(FeedbackReporter.strings[0]);
			writer.write(FeedbackReporter.strings[6]);
			writer.write(FeedbackReporter.strings[11]);
			writer.write(FeedbackReporter.strings[10]);
			writer.write(FeedbackReporter.strings[11]);
			writer.write(body);
			writer.write(FeedbackReporter.strings[11]);
			writer.write(FeedbackReporter.strings[0]);
			writer.write(FeedbackReporter.strings[6]);
			writer.write(FeedbackReporter.strings[11]);
			writer.write(FeedbackReporter.strings[22]);
			writer.write(FeedbackReporter.strings[12]);
			writer.write(stamp);
			writer.write(FeedbackReporter.strings[5]);
			writer.write(FeedbackReporter.strings[18]);
			writer.write(FeedbackReporter.strings[11]);
			// The board writes its state into the same buffered writer, between the separators.
			CardPanel.getController(context).getBoard2().writeTo(writer);
			writer.write(FeedbackReporter.strings[11]);
			if (includeLog) {
				writer.write(FeedbackReporter.strings[0]);
				writer.write(FeedbackReporter.strings[6]);
				writer.write(FeedbackReporter.strings[11]);
				writer.write(FeedbackReporter.strings[20]);
				writer.write(FeedbackReporter.strings[1]);
				writer.write(stamp);
				writer.write(FeedbackReporter.strings[15]);
				writer.write(FeedbackReporter.strings[18]);
				writer.write(FeedbackReporter.strings[11]);
				// The flush pushes buffered text into the LogStream first. Without it, that text
				// would land after the log bytes the logger writes directly.
				writer.flush();
				// The stream is enabled only while the logger writes its section, and disabled
				// again before the writer resumes.
				logStream.setEnabled(true);
				CardPanel.getController(context).getLogger().writeSection(logStream, StandardCharsets.UTF_8.name());
				logStream.setEnabled(false);
				writer.write(FeedbackReporter.strings[11]);
			}
			writer.write(FeedbackReporter.strings[0]);
			writer.write(FeedbackReporter.strings[6]);
			writer.write(FeedbackReporter.strings[13]);
			// Closing the writer completes the request body, and it must happen before
			// getInputStream reads the reply.
			writer.close();

			// The board note is recorded after the body is sent but before the response is read.
			CardPanel.getController(context).getBoard2().record(FeedbackReporter.strings[4]);

			// The response is read to the end in 100-byte chunks and discarded.
			final InputStream response = connection.getInputStream();
			final byte[] buffer = new byte[100];
			while (response.read(buffer) >= 0) { }
			response.close();
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		// This runs on the event thread whether or not the send succeeded.
		SwingUtilities.invokeLater(new ReportDone(this));
	}
}
