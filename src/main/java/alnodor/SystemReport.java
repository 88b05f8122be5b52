/*
 * Builds a plain-text environment report. The constructor writes a heading with the activity name,
 * three lines of system property values and the processor count into the inherited buffer. writeTo
 * adds the JVM's memory figures after the buffered text. Memory is read at write time, so it shows
 * the moment of output rather than the moment of construction.
 */
package alnodor;

import java.io.IOException;
import java.io.Writer;

public final class SystemReport extends TextBuffer {

	public static final Object lock;

	public SystemReport(String activity) {
		super();
		final int flag = DiagnosticLog.debugFlag;
		// The heading line ends with the activity name and a newline.
		this.buffer.append(SystemReport.strings[9])
				.append(SystemReport.strings[11]).append(" ").append(activity)
				.append("\n");
		// Each of the three lines here pairs property values with labels from the strings table; a
		// missing or unreadable property adds nothing.
		this.buffer.append(SystemReport.strings[14])
				.append(this.readProperty(SystemReport.strings[10]))
				.append(SystemReport.strings[16])
				.append(this.readProperty(SystemReport.strings[6]))
				.append(SystemReport.strings[3]);
		this.buffer.append(this.readProperty(SystemReport.strings[7]))
				.append(" ")
				.append(this.readProperty(SystemReport.strings[8]))
				.append(SystemReport.strings[16])
				.append(this.readProperty(SystemReport.strings[5]))
				.append(SystemReport.strings[3]);
		this.buffer.append(this.readProperty(SystemReport.strings[13]))
				.append(" ")
				.append(this.readProperty(SystemReport.strings[15]))
				.append(SystemReport.strings[16])
				.append(this.readProperty(SystemReport.strings[12]))
				.append(SystemReport.strings[3]);
		this.buffer
				.append(SystemReport.strings[4])
				.append(Runtime.getRuntime().availableProcessors())
				.append("\n");
		if (flag != 0) {
			++AppContext2.counter;
		}
	}

	/**
	 * Returns "" instead of failing when a security manager denies access or the key is rejected,
	 * as System.getProperty does with IllegalArgumentException for an empty key.
	 */
	private String readProperty(String name) {
		try {
			return System.getProperty(name, "");
		} catch (SecurityException | IllegalArgumentException ignored) {
			return "";
		}
	}

	@Override
	protected void writeTo(Writer writer) throws IOException {
		int flag = DiagnosticLog.debugFlag;
		// The buffered header is written first, then the memory figures.
		super.writeTo(writer);
		final Runtime runtime = Runtime.getRuntime();
		writer.write(SystemReport.strings[2]);
		// Runtime reports these in bytes: the heap currently reserved, the most the JVM will try
		// to use, and the free space within what is reserved.
		writer.write(Long.toString(runtime.totalMemory()));
		writer.write(SystemReport.strings[1]);
		writer.write(Long.toString(runtime.maxMemory()));
		writer.write(SystemReport.strings[0]);
		writer.write(Long.toString(runtime.freeMemory()));
		writer.write("\n");
		if (AppContext2.counter != 0) {
			flag++;
			DiagnosticLog.debugFlag = flag;
		}
	}

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
		// lock is created once, when the class is initialized.
		lock = new Object();
	}

	// Reverses the XOR masking of the string constants.
	private static String decode(String s) {
		final char[] chars = s.toCharArray();
		int n = 0;
		if (chars.length > 0) do {
			int key;
			switch (n % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 8;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
			n++;
		} while (n < chars.length);
		return new String(chars).intern();
	}
}
