/*
 * Builds a zip archive of elements and resources plus a manifest. Call openZip or createUniqueFile
 * first, because the zip stream starts out null. After that, registered elements get names and
 * write themselves into the archive, and added resources are copied into entries under unique
 * names. writeManifest then writes the accumulated manifest as an entry named after the archive
 * and closes the zip; closeQuietly closes it while ignoring errors.
 */
package alnodor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ResourceArchive2 {
	private final String name;
	private final IndentedWriter manifest;
	private final Map<Element, String> namesByKey;
	private final Map<NamedResource, String> namesByResource;
	private int counter;
	private ZipOutputStream zipOut;

	public ResourceArchive2(String name) {
		this.manifest = new IndentedWriter(true);
		this.namesByKey = new HashMap<Element, String>();
		this.namesByResource = new HashMap<NamedResource, String>();
		this.counter = 0;
		this.zipOut = null;
		this.name = name;
	}

	public IndentedWriter getManifest() {
		return manifest;
	}

	public void registerName(Element core, String elementName) throws IOException {
		this.namesByKey.put(core, elementName);
		// The name is recorded before writing, so an element that asks for its own name while
		// writing finds it instead of being registered again.
		core.writeTo(this, elementName);
	}

	public String nameFor(Element core) throws IOException {
		String elementName = this.namesByKey.get(core);
		if (elementName == null) {
			// One counter serves the whole archive and is incremented before use, so each new
			// element gets a fresh number.
			elementName = "" + ++counter;
			this.registerName(core, elementName);
		}

		return elementName;
	}

	public String addResource(NamedResource nr) throws IOException {
		return this.addResourceNamed(nr, nr.getName());
	}

	public String addResourceNamed(NamedResource resource, String name) throws IOException {
		// Adding the same resource twice copies it only once and returns its first name.
		if (this.namesByResource.containsKey(resource)) {
			return this.namesByResource.get(resource);
		}

		String resourceName = name;
		// On a name clash, the name is split at its first dot into a base and the remainder.
		// Counter values starting at 1 are inserted between them until the result is unused.
		if (this.namesByResource.containsValue(resourceName)) {
			String partName = "";
			String baseName = "";
			int i = name.indexOf('.');
			if (i >= 0) {
				baseName = resourceName.substring(0, i);
				partName = resourceName.substring(i + 1);
			} else {
				baseName = resourceName;
			}

			int counter2 = 0;
			do {
				resourceName = baseName + "" + ++counter2 + "" + partName;
			} while (this.namesByResource.containsValue(resourceName));
		}

		// The name is reserved before copying, so if the copy throws GameException2, a later add
		// of the same resource still returns this reserved name.
		this.namesByResource.put(resource, resourceName);

		try {
			InputStream instream = resource.openStream();
			this.zipOut.putNextEntry(new ZipEntry(resourceName));
			// Copies in 64 KiB chunks until read reports the end of the stream with a negative
			// count.
			byte[] readbuf = new byte[65536];

			int count;
			do {
				count = instream.read(readbuf);
				if (count < 0) {
					break;
				}

				this.zipOut.write(readbuf, 0, count);
			} while (count >= 0);

			instream.close();
			return resourceName;
		} catch (GameException2 ex) {
			return "";
		}
	}

	public OutputStream openEntry(String name) throws IOException {
		this.zipOut.putNextEntry(new ZipEntry(name));
		// Returns the shared zip stream positioned at the new entry; closing it would close the
		// whole archive.
		return this.zipOut;
	}

	public void openZip(File f) throws IOException {
		this.zipOut = new ZipOutputStream(new FileOutputStream(f));
	}

	public File createUniqueFile(File parent, String name, String ext) throws IOException {
		StringBuilder fname = new StringBuilder();
		int i = 0;

		// Builds a base of at most 16 characters, lowercased, with anything outside a-z and 0-9
		// turned into an underscore, e.g. "My Set!" becomes "my_set_".
		while (i < name.length() && i < 16) {
			char c = Character.toLowerCase(name.charAt(i));
			if (c >= 'a' && c <= 'z' || c >= '0' && c <= '9') {
				fname.append(c);
			} else {
				fname.append('_');
			}

			++i;
		}

		// Keeps the base length so each failed attempt can cut back to the bare base before trying
		// the next suffix.
		i = fname.length();
		parent.mkdirs();
		File inputFile = null;

		int i2 = 0;

		do {
			if (i2 > 0) {
				fname.append("").append(i2);
			}

			fname.append(ext);
			inputFile = new File(parent, fname.toString());
			// createNewFile succeeds only if the file did not exist. The loop therefore settles on
			// the first free name: the base plus ext, then with suffix 1, 2 and so on.
			if (inputFile.createNewFile()) {
				break;
			}

			fname.delete(i, fname.length());
			++i2;
		} while (true);

		this.openZip(inputFile);
		return inputFile;
	}

	public void writeManifest() throws IOException {
		this.zipOut.putNextEntry(new ZipEntry(name));
		// The writer is flushed but not closed; closing the zip next ends the archive, so no entry
		// can be added afterwards.
		Writer w = new OutputStreamWriter(this.zipOut, charsetName);
		w.write(this.manifest.finish());
		w.flush();
		this.zipOut.close();
	}

	public void closeQuietly() {
		if (this.zipOut != null) {
			try {
				this.zipOut.close();
			} catch (IOException e) {
			}
		}

	}
	private static final String charsetName;
	static {
		charsetName = decode("");
	}

	// Reverses the XOR applied to the stored constant.
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its position mod 5, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 48;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 8;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
