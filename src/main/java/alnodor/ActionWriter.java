package alnodor;

import java.io.IOException;

/** Writes a {@link PlayerAction} into the manifest of an archive; it has no attributes. */
final class ActionWriter {
	private static final String TYPE = "".intern();

	static void write(ResourceArchive2 archive, String name, PlayerAction action) throws IOException {
		IndentedWriter writer = archive.getManifest();
		writer.writeEntry(name, TYPE);
		writer.closeEntry();
	}
}
