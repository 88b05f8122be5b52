package alnodor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

// Opens the stream of a resource source, bypassing caches.
final class StreamOpener {
	private final ResourceSource source;

	StreamOpener(ResourceSource source) {
		this.source = source;
	}

	InputStream openStream() throws IOException {
		URLConnection connection = source.url.openConnection();
		connection.setUseCaches(false);
		return connection.getInputStream();
	}
}
