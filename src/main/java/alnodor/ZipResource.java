/*
 * Resource stored as one entry inside a ResourceArchive's zip bytes. Each call to openStream reads
 * the archive's bytes again, scans the entries in order until one matches the resource name, and
 * returns that entry's content as a separate in-memory stream.
 */
package alnodor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class ZipResource extends NamedResource {

	final ResourceArchive archive;
	private static final String NOT_FOUND_MESSAGE;

	// Decodes the obfuscated message string.
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] ^= key;
		}
		NOT_FOUND_MESSAGE = new String(chars).intern();
	}

	public ZipResource(ResourceArchive parent, String str) {
		super(str);
		this.archive = parent;
	}

	@Override
	public InputStream openStream() {
		InputStream is = new ByteArrayInputStream(ResourceArchive.toBytes(archive));
		try {
			ZipInputStream zis = new ZipInputStream(is);
			ZipEntry zipEntry;
			do {
				// Running out of entries means the name is missing, so a GameException2 is thrown
				// for that name.
				zipEntry = zis.getNextEntry();
				if (zipEntry == null)
					throw new GameException2(name, new RuntimeException(NOT_FOUND_MESSAGE));
			} while (!zipEntry.getName().equals(name));
			// The whole entry is read into memory, so the returned stream does not depend on the
			// zip stream. An IOException is wrapped in a GameException2 carrying the name.
			byte[] bytes = MiscUtils.readBytes(zis, -1);
			is = new ByteArrayInputStream(bytes);
			return is;
		} catch (IOException fnf) {
			throw new GameException2(name, fnf);
		}
	}
}
