package alnodor;

import java.io.IOException;
import java.io.InputStream;

/** A zip archive held in memory; its entries are resolved by name. */
public class ResourceArchive implements StringResolver {
	private final byte[] bytes;

	public ResourceArchive(InputStream in) throws IOException {
		try {
			this.bytes = MiscUtils.readBytes(in, -1);
		} finally {
			in.close();
		}
	}

	@Override
	public NamedResource resolve(String name) {
		return new ZipResource(this, name);
	}

	static byte[] toBytes(ResourceArchive archive) {
		return archive.bytes;
	}
}
