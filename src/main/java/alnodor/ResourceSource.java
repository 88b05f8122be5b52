package alnodor;

import java.net.MalformedURLException;
import java.net.URL;

// A web address whose answer is read and dropped by a StreamDrainer.
final class ResourceSource {
	final URL url;

	ResourceSource(URL url) {
		this.url = url;
	}

	// The start-up request: asks the server of the UPDATE_SERVER setting (this machine when unset), as the update
	// check does.
	static void init(Game game) {
		String server = game.getPreferences().getString(Setting.UPDATE_SERVER, null);
		try {
			new StreamDrainer(new ResourceSource(new URL(server == null || server.isEmpty() ? UpdateCheckTask.LOCAL_SERVER : server))).start();
		} catch (MalformedURLException e) {
		}
	}
}
