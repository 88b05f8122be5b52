/*
 * Looks up a resolver for its key in the host's theme source and prints the label and resolver to
 * the game console. If a resolver was found, it posts a DeferredCall carrying it to the game's
 * scheduler. Any Throwable on the way goes to the game's error handler instead of escaping run.
 */
package alnodor;

class ResultTask implements Runnable {
	final String key;
	final String label;
	final Handler2 callback;
	final ThemeRegistry host;
	/**
	 * Two fixed message parts, printed around the label, the second one first.
	 */
	private static final String[] messages;
	static {
		String decoded[] = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		messages = decoded;
	}

	ResultTask(ThemeRegistry host, String key, String label, Handler2 callback) {
		this.host = host;
		this.key = key;
		this.label = label;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			StringResolver resolver = ThemeRegistry.getThemeSource(this.host).lookup(this.key);
			// Printed before the null check, so a failed lookup still shows up on the console.
			ThemeRegistry.getGame(this.host).getConsole().print((Object) (messages[1] + this.label + messages[0] + resolver));
			if (resolver != null) {
				DeferredCall callback = new DeferredCall(this, resolver);
				ThemeRegistry.getGame(this.host).getScheduler().post(callback);
			}
		} catch (Throwable th) {
			ThemeRegistry.getGame(this.host).getErrorHandler().logException(th);
		}
	}

	// Reverses the XOR applied to the stored constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
