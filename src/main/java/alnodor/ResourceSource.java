package alnodor;

import java.net.URL;

// A web address whose answer is read and dropped by a StreamDrainer.
// Stand-in for the start-up request to the product's web server, which is not rebuilt (its address is
// not known to this build): init makes no request.
final class ResourceSource {
	final URL url;

	ResourceSource(URL url) {
		this.url = url;
	}

	static void init(Game game) {
		// No server to tell of the start.
	}
}
