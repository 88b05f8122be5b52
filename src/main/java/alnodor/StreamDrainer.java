/*
 * A thread that opens the stream for a resource source, reads it through MiscUtils.readBytes
 * without using the result, and closes it. An IOException ends the thread silently.
 */
package alnodor;

import java.io.IOException;
import java.io.InputStream;

class StreamDrainer extends Thread {
	final ResourceSource source;
	private static final String threadName;
	static {
		threadName = decode("");
	}

	public StreamDrainer(ResourceSource source) {
		// Every drainer thread gets the same name, from the static constant.
		super(threadName);
		this.source = source;
	}

	@Override
	public void run() {
		try {
			StreamOpener open = new StreamOpener(source);
			InputStream in = open.openStream();
			MiscUtils.readBytes(in, -1);
			in.close();
		} catch (IOException e) {
		}
	}

	// Reverses the XOR applied to the stored constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
