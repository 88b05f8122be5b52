package alnodor;

/** Text helpers of the document writer. */
final class TextUtils {
	private TextUtils() {
	}

	/** Joins written text onto one line: each run of whitespace outside quotes becomes one space. */
	static String reflow(String text) {
		StringBuilder out = new StringBuilder();
		boolean quoted = false;
		boolean space = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!quoted && Character.isWhitespace(c)) {
				space = out.length() > 0;
				continue;
			}
			if (space)
				out.append(' ');
			space = false;
			out.append(c);
			if (c == '\\' && quoted && i + 1 < text.length())
				out.append(text.charAt(++i));
			else if (c == '"')
				quoted = !quoted;
		}
		return out.toString();
	}
}
