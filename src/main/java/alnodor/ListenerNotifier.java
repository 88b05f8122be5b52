/*
 * Passes the message to every TextCallback registered on the source's cache, holding the cache's
 * monitor for the whole loop.
 */
package alnodor;

import java.util.Set;

class ListenerNotifier implements Runnable {
	final String message;
	final LoaderThread source;

	ListenerNotifier(final LoaderThread source, final String message) {
		this.source = source;
		this.message = message;
	}

	@Override
	public void run() {
		synchronized (source.cache) {
			for (final TextCallback listener : (Set<TextCallback>) IconCache.getListeners(source.cache)) {
				listener.onText(message);
				if (Setting.flag != 0) break;
			}
		}
	}
}
