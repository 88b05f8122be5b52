package alnodor;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Stream to the report upload; while enabled, a log writer handed it cannot close the upload. */
class LogStream extends FilterOutputStream {
	private boolean enabled = false;

	LogStream(OutputStream out) {
		super(out);
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		if (enabled) {
			flush();
		} else {
			super.close();
		}
	}
}
