/*
 * Resolves names to file sources inside one directory, which is checked at construction; resolve
 * creates a new LocalFileSource on every call without checking that the name exists.
 */
package alnodor;

import java.io.File;

public class DirectoryStorage implements StringResolver {
	
	private final File directory;

	public DirectoryStorage(File directory) {
		if (!directory.isDirectory())
			throw new IllegalArgumentException(errorPrefix + directory);
		this.directory = directory;
	}
	
	@Override
	public NamedResource resolve(String name) {
		return new LocalFileSource(this, name);
	}

	
	static File getDirectory(DirectoryStorage n) {
		return n.directory;
	}


	private static final String errorPrefix;
	// decodes the obfuscated message text
	static {
		final char[] chars = "".toCharArray();
		// Each character is XORed with a key that repeats every five characters, producing the
		// prefix of the constructor's error message.
		for (int i = 0; i < chars.length; i++) chars[i] = (char)(chars[i] ^ (i%5 == 0 ? 0x2d : i%5 == 1 ? 0x16 : i%5 == 2 ? 0x31 : i%5 == 3 ? 0x6d : 0x46));
		errorPrefix = new String(chars).intern();
	}
}
