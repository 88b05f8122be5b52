/*
 * Models a project as three name-keyed maps (thumbnail pages, image cards and value labels) plus a
 * name, title, description, dirty flag, file name and thumbnail image. A static initializer fills
 * a 31-slot table of string constants, each passed through decodeChars and then decodeString. It
 * also builds a lookup from component keys to message keys; createPages, saveFile, renderImage,
 * layoutRegions and load all index that table. The usual order is load or a constructor (which
 * reads the stored thumbnail), then createPages to fill the maps from the Storage, then
 * renderThumbnail and saveFile. saveFile writes a manifest, a text entry and an image entry under
 * the same table constants that load and loadImage read back. When Base.singlePass is true, every
 * key loop stops after its first key.
 */
package alnodor;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A project made of named pages, image cards and labels, with a thumbnail image.
 */
public final class Project extends Base
{

	/**
	 *  The storage.
	 */
	private Storage store;
	
	/**
	 *  The image.
	 */
	private BufferedImage image;
	
	/**
	 *  The project name.
	 */
	private String name;
	
	/**
	 *  The project title.
	 */
	private String title = "";
	
	/**
	 *  The project description.
	 */
	private String description = "";
	
	/**
	 *  The "dirty" flag.
	 */
	private boolean dirty = false;

	/**
	 *  The project file.
	 */
	private String fileName = null;
	
	/**
	 *  The thumbnail cells.
	 */
	private final Map<String, ThumbnailCell> pages = new HashMap<>();

	/**
	 *  The labels.
	 */
	private final Map<String, ValueComponent> labels = new HashMap<>();

	/**
	 *  The image cards.
	 */
	private final Map<String, ImageCard> elements = new HashMap<>();
	
	/**
	 *  Message keys by component name.
	 */
	private static final Map<String, String> lookup;

	/**
	 *  Decoded string constants.
	 */
	private static final String[] strings;
	static {
		// Fills the 31 slots in order: the first pass runs the default branch (state -1) and
		// stores slot 0, case k stores slot k+1, and case 29 stores slot 30 and leaves the loop,
		// so every slot is written exactly once.
		String[] buffer = new String[31];
		String[] current = buffer;
		int index = 0;
		String input = "";
		int state = -1;
		l1 : while(true) {
			// Decoding happens before the switch, so the value stored on each pass comes from the
			// input set up by the previous pass.
			final String decoded = decodeString(decodeChars(input));
			switch(state) {
				default: {
					current[index] = decoded;
					current = buffer;
					index = 1;
					input = "";
					state = 0;
					continue;
				}
				case 0: {
					current[index] = decoded;
					current = buffer;
					index = 2;
					input = "";
					state = 1;
					continue;
				}
				case 1: {
					current[index] = decoded;
					current = buffer;
					index = 3;
					input = "";
					state = 2;
					continue;
				}
				case 2: {
					current[index] = decoded;
					current = buffer;
					index = 4;
					input = "";
					state = 3;
					continue;
				}
				case 3: {
					current[index] = decoded;
					current = buffer;
					index = 5;
					input = "";
					state = 4;
					continue;
				}
				case 4: {
					current[index] = decoded;
					current = buffer;
					index = 6;
					input = "";
					state = 5;
					continue;
				}
				case 5: {
					current[index] = decoded;
					current = buffer;
					index = 7;
					input = "";
					state = 6;
					continue;
				}
				case 6: {
					current[index] = decoded;
					current = buffer;
					index = 8;
					input = "";
					state = 7;
					continue;
				}
				case 7: {
					current[index] = decoded;
					current = buffer;
					index = 9;
					input = "";
					state = 8;
					continue;
				}
				case 8: {
					current[index] = decoded;
					current = buffer;
					index = 10;
					input = "";
					state = 9;
					continue;
				}
				case 9: {
					current[index] = decoded;
					current = buffer;
					index = 11;
					input = "";
					state = 10;
					continue;
				}
				case 10: {
					current[index] = decoded;
					current = buffer;
					index = 12;
					input = "";
					state = 11;
					continue;
				}
				case 11: {
					current[index] = decoded;
					current = buffer;
					index = 13;
					input = "";
					state = 12;
					continue;
				}
				case 12: {
					current[index] = decoded;
					current = buffer;
					index = 14;
					input = "";
					state = 13;
					continue;
				}
				case 13: {
					current[index] = decoded;
					current = buffer;
					index = 15;
					input = "";
					state = 14;
					continue;
				}
				case 14: {
					current[index] = decoded;
					current = buffer;
					index = 16;
					input = "";
					state = 15;
					continue;
				}
				case 15: {
					current[index] = decoded;
					current = buffer;
					index = 17;
					input = "";
					state = 16;
					continue;
				}
				case 16: {
					current[index] = decoded;
					current = buffer;
					index = 18;
					input = "";
					state = 17;
					continue;
				}
				case 17: {
					current[index] = decoded;
					current = buffer;
					index = 19;
					input = "";
					state = 18;
					continue;
				}
				case 18: {
					current[index] = decoded;
					current = buffer;
					index = 20;
					input = "";
					state = 19;
					continue;
				}
				case 19: {
					current[index] = decoded;
					current = buffer;
					index = 21;
					input = "";
					state = 20;
					continue;
				}
				case 20: {
					current[index] = decoded;
					current = buffer;
					index = 22;
					input = "";
					state = 21;
					continue;
				}
				case 21: {
					current[index] = decoded;
					current = buffer;
					index = 23;
					input = "";
					state = 22;
					continue;
				}
				case 22: {
					current[index] = decoded;
					current = buffer;
					index = 24;
					input = "";
					state = 23;
					continue;
				}
				case 23: {
					current[index] = decoded;
					current = buffer;
					index = 25;
					input = "";
					state = 24;
					continue;
				}
				case 24: {
					current[index] = decoded;
					current = buffer;
					index = 26;
					input = "";
					state = 25;
					continue;
				}
				case 25: {
					current[index] = decoded;
					current = buffer;
					index = 27;
					input = "";
					state = 26;
					continue;
				}
				case 26: {
					current[index] = decoded;
					current = buffer;
					index = 28;
					input = "";
					state = 27;
					continue;
				}
				case 27: {
					current[index] = decoded;
					current = buffer;
					index = 29;
					input = "";
					state = 28;
					continue;
				}
				case 28: {
					current[index] = decoded;
					current = buffer;
					index = 30;
					input = "";
					state = 29;
					continue;
				}
				case 29: {
					current[index] = decoded;
					break l1;
				}
			}
		}
		// Assigned only after all 31 slots are set, since the lookup below and every method read
		// the table by index.
		strings = buffer;
		// Maps each component key used by createPages to the message key handed to
		// MessageBundle.get. The 18 put calls cover the five page keys, six card keys and seven
		// label keys in the same order those methods use, and a repeated key would keep only its
		// last value.
		lookup = new HashMap<>();
		Map map = lookup;
		String key = strings[3];
		String inputNext = "";
		int state2 = -1;
		while(true) {
			// As above, the value put on each pass is decoded before the switch from the input set
			// by the previous pass.
			final String decoded2 = decodeString(decodeChars(inputNext));
			switch(state2) {
				default: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[0];
					inputNext = "";
					state2 = 0;
					continue;
				}
				case 0: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[4];
					inputNext = "";
					state2 = 1;
					continue;
				}
				case 1: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[2];
					inputNext = "";
					state2 = 2;
					continue;
				}
				case 2: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[1];
					inputNext = "";
					state2 = 3;
					continue;
				}
				case 3: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[12];
					inputNext = "";
					state2 = 4;
					continue;
				}
				case 4: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[13];
					inputNext = "";
					state2 = 5;
					continue;
				}
				case 5: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[9];
					inputNext = "";
					state2 = 6;
					continue;
				}
				case 6: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[8];
					inputNext = "";
					state2 = 7;
					continue;
				}
				case 7: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[7];
					inputNext = "";
					state2 = 8;
					continue;
				}
				case 8: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[15];
					inputNext = "";
					state2 = 9;
					continue;
				}
				case 9: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[14];
					inputNext = "";
					state2 = 10;
					continue;
				}
				case 10: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[10];
					inputNext = "";
					state2 = 11;
					continue;
				}
				case 11: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[6];
					inputNext = "";
					state2 = 12;
					continue;
				}
				case 12: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[5];
					inputNext = "";
					state2 = 13;
					continue;
				}
				case 13: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[16];
					inputNext = "";
					state2 = 14;
					continue;
				}
				case 14: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[11];
					inputNext = "";
					state2 = 15;
					continue;
				}
				case 15: {
					map.put(key, decoded2);
					map = lookup;
					key = strings[17];
					inputNext = "";
					state2 = 16;
					continue;
				}
				case 16: {
					map.put(key, decoded2);
					break;
				}
			}
			// Reached only after case 16, since every other branch continues the loop; the break
			// inside case 16 only leaves the switch.
			break;
		}
	}
	
	/**
	 *  Constructor.
	 *
	 *  @param session
	 *          the session
	 *  @param store
	 *          the storage
	 *  @param id
	 *          the project name
	 */
	public Project(final GameSession session, final Storage store, final String id) {
		// The id is handed to Base and also kept in name; the thumbnail is read at once, so
		// getImage and createView work before renderThumbnail runs.
		super(session, store, "", id);
		this.store = store;
		name = id;
		loadImage();
	}

	/**
	 *  Cloning constructor.
	 *
	 *  @param other
	 *          the project to copy
	 */
	public Project(final Project other) {
		// Makes a shallow copy: the three maps are new HashMap instances holding the same page,
		// card and label objects, and the image object is shared. Changes made to a card through
		// either project are seen by both, while adding or replacing map entries is not.
		super(other.session, other.store, "", other.name);
		store = other.store;
		image = other.image;
		name = other.name;
		title = other.title;
		dirty = other.dirty;
		fileName = other.fileName;
		description = other.description;
		pages.putAll(other.pages);
		labels.putAll(other.labels);
		elements.putAll(other.elements);
	}

	/**
	 *  Set the name.
	 *
	 *  @param v
	 *          the value
	 */
	public void setName(final String v) {
		// Only the name used by saveFile and deleteFile changes; an existing fileName is kept, so
		// a renamed project still saves to its old file.
		name = v;
	}
	
	/**
	 *  Get the name.
	 *
	 *  @return the value
	 */
	public String getName() {
		return name;
	}

	/**
	 *  Get image.
	 *
	 *  @return the image
	 */
	public BufferedImage getImage() {
		return image;
	}
	
	/**
	 *  Get a page by name.
	 *
	 *  @param n
	 *          the name
	 *  @return the page
	 */
	public ThumbnailCell getPage(final String n) {
		return pages.get(n);
	}

	/**
	 *  Set a page by name.
	 *
	 *  @param n
	 *          the name
	 *  @param v
	 *          the value
	 */
	public void putPage(final String n, final ThumbnailCell v) {
		pages.put(n, v);
	}

	/**
	 *  Get an element by name.
	 *
	 *  @param n
	 *          the name
	 *  @return the element
	 */
	public ImageCard getElement(final String n) {
		return elements.get(n);
	}

	/**
	 *  Set an element by name.
	 *
	 *  @param n
	 *          the name
	 *  @param v
	 *          the value
	 */
	public void putElement(final String n, final ImageCard v) {
		elements.put(n, v);
	}

	/**
	 *  Get a label by name.
	 *
	 *  @param n
	 *          the name
	 *  @return the label
	 */
	public ValueComponent getLabel(final String n) {
		return labels.get(n);
	}

	/**
	 *  Set a label by name.
	 *
	 *  @param n
	 *          the name
	 *  @param v
	 *          the value
	 */
	public void putLabel(final String n, final ValueComponent v) {
		labels.put(n, v);
	}

	/**
	 *  Get the description.
	 *
	 *  @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 *  Set the description.
	 *
	 *  @param v
	 *          the description
	 */
	public void setDescription(final String v) {
		// Null becomes empty so saveFile's isEmpty test can run, and an empty description is left
		// out of the saved text.
		description = (v == null) ? "" : v;
	}

	/**
	 *  Get the title.
	 *
	 *  @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 *  Set the title
	 *
	 *  @param v
	 *          the title
	 */
	public void setTitle(final String v) {
		title = v;
	}

	/**
	 *  Model dirty status.
	 *
	 *  @return whether we are dirty
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 *  Set the dirty flag.
	 *
	 *  @param v
	 *          whether dirty or not
	 */
	public void setDirty(final boolean v) {
		// Only set from outside or copied by the cloning constructor; nothing in this class,
		// saveFile included, changes it.
		dirty = v;
	}

	/**
	 *  Get the file name.
	 *
	 *  @return the file name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 *  Set the file name.
	 *
	 *  @param v
	 *          the file name
	 */
	public void setFileName(final String v) {
		// A null file name makes the next saveFile create a new unique file; a non-null one makes
		// it reopen that file in the session's data directory.
		fileName = v;
	}

	/**
	 *  Create the pages, image cards and labels from the storage.
	 */
	public void createPages() {
		// When Base.singlePass is true, the page and label loops below stop after their first key.
		final boolean skip = Base.singlePass;
		// Reload comes before any get*Data call so the pages, cards and labels are built from the
		// current stored data.
		if (store.needsReload()) {
			store.reload();
		}
		final ComponentRegistry registry = session.getHistory();
		final MessageBundle messages = session.getSettings();
		final String dir = store.getDirectory();
		String[] keys = new String[] { strings[3], strings[0], strings[4], strings[2], strings[1] };
		int length = keys.length, index = 0;
		while(index < length) {
			String key = keys[index];
			// lookup turns the page key into a message key, and MessageBundle turns that into the
			// display text; an existing entry under the same key is replaced.
			pages.put(key, registry.getOrCreateCc(dir, messages.get(lookup.get(key)), store.getPageData(key)));
			index++;
			if (skip) {
				break;
			}
		}
		// Each card is registered with the session's ComponentRegistry before being stored under
		// its key, which is the key saveFile later uses to find its model.
		final PrimaryImageCard primaryCard = new PrimaryImageCard(session, store.getCardData(strings[12]), dir, messages.get(lookup.get(strings[12])));
		registry.register(primaryCard);
		elements.put(strings[12], primaryCard);
		final SecondaryImageCard secondaryCard = new SecondaryImageCard(session, store.getCardData(strings[13]), dir, messages.get(lookup.get(strings[13])));
		registry.register(secondaryCard);
		elements.put(strings[13], secondaryCard);
		final TertiaryImageCard tertiaryCard = new TertiaryImageCard(session, store.getCardData(strings[8]), dir, messages.get(lookup.get(strings[8])));
		registry.register(tertiaryCard);
		elements.put(strings[8], tertiaryCard);
		final QuaternaryImageCard quaternaryCard = new QuaternaryImageCard(session, store.getCardData(strings[7]), dir, messages.get(lookup.get(strings[7])));
		registry.register(quaternaryCard);
		elements.put(strings[7], quaternaryCard);
		final PrimaryLinkedImageCard primaryLinkedCard = new PrimaryLinkedImageCard(session, store.getCardData(strings[9]), dir, messages.get(lookup.get(strings[9])));
		registry.register(primaryLinkedCard);
		// Linked cards also carry a companion component, which is registered separately from the
		// card itself.
		registry.register(primaryLinkedCard.getCompanion());
		elements.put(strings[9], primaryLinkedCard);
		final SecondaryLinkedImageCard secondaryLinkedCard = new SecondaryLinkedImageCard(session, store.getCardData(strings[15]), dir, messages.get(lookup.get(strings[15])));
		registry.register(secondaryLinkedCard);
		registry.register(secondaryLinkedCard.getCompanion());
		elements.put(strings[15], secondaryLinkedCard);
		keys = new String[] { strings[14], strings[10], strings[6], strings[5], strings[16], strings[11], strings[17] };
		length = keys.length;
		index = 0;
		while(index < length) {
			String key = keys[index];
			// Labels follow the same pattern as the cards: read from the store, titled through
			// lookup and MessageBundle, registered, then stored by key.
			final ValueComponent label = new ValueComponent(session, store.getLabelData(key), dir, messages.get(lookup.get(key)));
			registry.register(label);
			labels.put(key, label);
			index++;
			if (skip) {
				break;
			}
		}
		// Called last, after all page, card and label data has been read from the store.
		store.release();
	}

	/**
	 *  Save the project to a file.
	 */
	public void saveFile() {
		final boolean skip = Base.singlePass;
		// The same constant goes to the archive and, for a new file, to createUniqueFile, and
		// manifestName returns it.
		final ResourceArchive2 archive = new ResourceArchive2(strings[26]);
		File f = null;
		try {
			if (fileName == null) {
				// First save: the unique file's name is recorded, so later saves and deleteFile
				// use the same file.
				f = archive.createUniqueFile(session.getDataFile(), name, strings[26]);
				fileName = f.getName();
			} else {
				f = new File(session.getDataFile(), fileName);
				// Later saves reopen the existing archive in the session's data directory.
				archive.openZip(f);
			}
			// The manifest holds the project name and then one registered name per model. Every
			// key must be present in the maps, as createPages leaves them, or get returns null.
			final IndentedWriter bw = archive.getManifest();
			bw.writeEntry(null, strings[24]);
			bw.writeNamedValue(strings[21], name);
			String[] keys = new String[] { strings[3], strings[0], strings[4], strings[2], strings[1] };
			int length = keys.length, index = 0;
			while(index < length) {
				String key = keys[index];
				final ThumbnailCell page = pages.get(key);
				archive.registerName(page.getModel(), key);
				index++;
				if (skip) {
					break;
				}
			}
			keys = new String[] { strings[12], strings[13], strings[8], strings[7], strings[9], strings[15] };
			length = keys.length;
			index = 0;
			while(index < length) {
				String key = keys[index];
				final ImageCard card = elements.get(key);
				archive.registerName(card.getModel(), key);
				index++;
				if (skip) {
					break;
				}
			}
			keys = new String[] { strings[14], strings[10], strings[6], strings[5], strings[16], strings[11], strings[17] };
			length = keys.length;
			index = 0;
			while(index < length) {
				String key = keys[index];
				final ValueComponent label = labels.get(key);
				archive.registerName(label.getSource(), key);
				index++;
				if (skip) {
					break;
				}
			}
			// The manifest entry is closed before the text and image entries are opened.
			bw.closeEntry();
			final StringBuilder stringBuilder = new StringBuilder();
			// Each value is escaped before wrapping. Description and title are written only when
			// non-empty, matching load, which treats them as optional while the name is required.
			stringBuilder.append(strings[30]).append(IndentedWriter.escapeText(name)).append(strings[28]);
			if (!description.isEmpty()) {
				stringBuilder.append(strings[25]).append(IndentedWriter.escapeText(description)).append(strings[28]);
			}
			if (!title.isEmpty()) {
				stringBuilder.append(strings[29]).append(IndentedWriter.escapeText(title)).append(strings[28]);
			}
			// This is the entry that load reads back and parses.
			OutputStream outputstream = archive.openEntry(strings[22]);
			Writer writer = new OutputStreamWriter(outputstream);
			writer.write(stringBuilder.toString());
			// Flush pushes the buffered characters into the entry before the next openEntry; the
			// writer is not closed here.
			writer.flush();
			outputstream = archive.openEntry(strings[18]);
			// Writes the current image to the entry loadImage reads. A null image makes
			// ImageIO.write throw IllegalArgumentException, which the catch below handles.
			ImageIO.write(image, strings[27], outputstream);
			outputstream.flush();
			// The manifest is written after all other entries, and only then is the session
			// context told the file is ready.
			archive.writeManifest();
			session.getContext().onFileReady(name, f);
		} catch(IOException | IllegalArgumentException ioexception) {
			// On failure the archive is closed quietly, the error is logged with the project name,
			// and the file is removed so no partly written project remains. f is null only if
			// createUniqueFile itself threw.
			archive.closeQuietly();
			session.logError(ioexception, session.getSettings().format2(strings[23], name));
			if (f != null) {
				f.delete();
			}
		}
	}

	/**
	 *  Delete the project file, if there is one.
	 */
	public void deleteFile() {
		// Does nothing for a project that was never saved; fileName stays set after the delete.
		if (fileName != null) {
			final File f = new File(session.getDataFile(), fileName);
			f.delete();
			session.getContext().removeFile(name);
		}
	}

	/**
	 *  Load the thumbnail image.
	 */
	private void loadImage() {
		try {
			// Any failure, including a missing entry or unreadable data, leaves image null;
			// ImageIO.read also returns null when no reader fits the data.
			image = ImageIO.read(store.getEntry(strings[18]).openStream());
		} catch(Exception e) {
			image = null;
		}
	}

	/**
	 *  Render the thumbnail image.
	 */
	public void renderThumbnail() {
		// Renders at 150 by 100; renderImage draws at 600 by 400 internally and scales down.
		image = renderImage(150, 100);
	}

	/**
	 *  Create a display showing the thumbnail.
	 *  @return the component
	 */
	@Override
	public JComponent createView() {
		// A null image gives a JLabel with no icon. The icon wraps the image present at call time,
		// so a later renderThumbnail does not update a view already created.
		return new JLabel(image == null ? null : new ImageIcon(image));
	}

	/**
	 *  Render an image. Used to create thumbnails.
	 *
	 *  @param w
	 *          the output width
	 *  @param h
	 *          the output height
	 *
	 *  @return the image
	 */
	public BufferedImage renderImage(final int w, final int h) {
		final boolean skip = Base.singlePass;
		final int W = 600;
		// Draws at a fixed width of 600 with the same aspect ratio: for w=150 and h=100, H =
		// 100*600/150 = 400. Integer division rounds down, and a w of zero throws
		// ArithmeticException.
		final int H = h * W / w;
		final GraphicsContext canvas = new GraphicsContext(session, GraphicsContext.createImageForBounds(new Vector2i(W, H)));
		final List<NamedArea> areas = layoutRegions(W, H);
		// Walks the areas backwards, so the full-size area that layoutRegions adds last is painted
		// first and the centre area it adds first ends up on top.
		for(int index = (areas.size() - 1); index >= 0; index--) {
			final NamedArea ta = areas.get(index);
			AffineTransform at = null;
			FloatRect area = new FloatRect(ta.bounds);
			if (ta.style != QuarterTurn.NO_TURN) {
				// rotateAt returns the transform in force before the rotation, which
				// restoreTransform puts back. The box is turned too, so the page paints into the
				// rotated width and height.
				at = canvas.rotateAt(ta.style.getRadians(), area.getCenter());
				area = ta.style.rotateBox(area);
			}
			// Each area name must have a page, which createPages provides; several areas can share
			// one page, as the three side areas do.
			final ThumbnailCell cell = pages.get(ta.name);
			cell.getModel().paint(canvas, area);
			if (at != null) {
				canvas.restoreTransform(at);
				// Bevels are drawn in the unrotated bounds, after the transform has been restored.
				area = new FloatRect(ta.bounds);
			}
			// Normally only the first matching frame style is drawn
			bevels: {
				if (ta.name.equals(strings[0])) {
					canvas.drawBevel(area, 8f, BevelStyle.SUNKEN);
					if (!skip) {
						break bevels;
					}
				}
				if (ta.name.equals(strings[4])) {
					canvas.drawBevel(area, 4f, BevelStyle.RAISED);
					// A 4-pixel strip inset 6 on each side that ends 6 pixels above the bottom
					// edge: for tb at (6,346) sized 482 by 48, the box is (12,384,470,4).
					FloatRect box = new FloatRect(area.getX() + 6f, area.getBottom() - 10f, area.getWidth() - 12f, 4f);
					canvas.drawBevel(box, 2f, BevelStyle.RAISED);
					if (!skip) {
						break bevels;
					}
				}
				if (ta.name.equals(strings[2])) {
					canvas.drawBevel(area, 3f, BevelStyle.RAISED);
					if (!skip) {
						break bevels;
					}
				}
				if (ta.name.equals(strings[1])) {
					canvas.drawBevel(area, 3f, BevelStyle.RAISED);
					// Inner sunken frame inset 6 on every side: for ta at (494,6) sized 100 by
					// 388, it is (500,12,88,376).
					FloatRect box = new FloatRect(area.getX() + 6f, area.getY() + 6f, area.getWidth() - 12f, area.getHeight() - 12f);
					canvas.drawBevel(box, 3f, BevelStyle.SUNKEN);
				}
			}
			if (skip) {
				break;
			}
		}
		// The large canvas is disposed before scaling; drawImage then maps its full 600 by H area
		// into w by h.
		canvas.disposeGraphics();
		final GraphicsContext scaled = new GraphicsContext(session, GraphicsContext.createImageForBounds(new Vector2i(w, h)));
		scaled.getGraphics().drawImage(canvas.getImage(), 0, 0, w, h, 0, 0, W, H, null);
		scaled.disposeGraphics();
		return scaled.getImage();
	}

	/**
	 *  Layout component regions.
	 *
	 *  @param w
	 *          the width
	 *  @param h
	 *          the height
	 *
	 *  @return a list of areas
	 */
	public List<NamedArea> layoutRegions(int w, int h) {
		// Worked for 600 by 400: bw=6, cardWidth=16, panelWidth=100, panelHeight=48 and
		// sideWidth=44. bw is at least 1, so tiny sizes still leave a gap.
		final int bw = Math.max(1, Math.max(w, h) / 100);
		final int cardWidth = w * 4 / 150;
		final int panelWidth = w / 6;
		final int panelHeight = h * 12 / 100;
		final int sideWidth = h * 11 / 100;
		// For 600 by 400, ta is the right-hand column (494,6,100,388) and tb is the bottom strip
		// to its left (6,346,482,48).
		final Rectangle ta = new Rectangle(w - bw - panelWidth, bw, panelWidth, h - 2 * bw);
		final Rectangle tb = new Rectangle(bw, h - bw - panelHeight, ta.x - 2 * bw, panelHeight);
		// For 600 by 400: ax1=66, ax2=422, ay1=66 and ay2=346-24=322. This gives centre
		// tc=(66,66,356,256), top td=(66,16,356,44), left te=(16,66,44,256) and right
		// tf=(428,66,44,256).
		final int ax1 = cardWidth + sideWidth + bw;
		final int ax2 = ta.x - bw - cardWidth - sideWidth - bw;
		final int ay1 = cardWidth + sideWidth + bw;
		final int ay2 = tb.y - h * 6 / 100;
		Rectangle tc = new Rectangle(ax1, ay1, ax2 - ax1, ay2 - ay1);
		Rectangle td = new Rectangle(ax1, cardWidth, tc.width, sideWidth);
		Rectangle te = new Rectangle(cardWidth, ay1, sideWidth, tc.height);
		Rectangle tf = new Rectangle(ax2 + bw, ay1, sideWidth, tc.height);
		// Order matters: renderImage paints from the end of the list, so entries added later lie
		// underneath earlier ones.
		final List<NamedArea> areas = new ArrayList<NamedArea>();
		areas.add(new NamedArea(strings[0], tc, QuarterTurn.NO_TURN));
		areas.add(new NamedArea(strings[4], tb, QuarterTurn.NO_TURN));
		areas.add(new NamedArea(strings[2], td, QuarterTurn.NO_TURN));
		areas.add(new NamedArea(strings[2], te, QuarterTurn.LEFT_TURN));
		areas.add(new NamedArea(strings[2], tf, QuarterTurn.RIGHT_TURN));
		areas.add(new NamedArea(strings[1], ta, QuarterTurn.NO_TURN));
		// The full-size area is added last so it paints first, beneath all the others.
		Rectangle tg = new Rectangle(w, h);
		areas.add(new NamedArea(strings[3], tg, QuarterTurn.NO_TURN));
		return areas;
	}

	/**
	 *  Load project.
	 *
	 *  @param session
	 *          the session
	 *  @param store
	 *          the store
	 *  @return the loaded project
	 */
	public static Project load(final GameSession session, final Storage store) {
		// Reads the text entry that saveFile writes and parses it. The name node is required;
		// title and description are taken only when present.
		final String string = MiscUtils.readText(store.getEntry(strings[22]).openStream());
		final EntityParser p = new EntityParser("" + string + "");
		final NameRegistry nr = p.parse().parseValue();
		Project m = new Project(session, store, nr.getRequired(strings[21]).getValue());
		final Node titleNode = nr.take(strings[20]);
		if (titleNode != null) {
			m.setTitle(titleNode.getValue());
		}
		final Node descNode = nr.take(strings[19]);
		if (descNode != null) {
			// Assigned directly rather than through setDescription, so the value is stored exactly
			// as the node returns it.
			m.description = descNode.getValue();
		}
		return m;
	}

	/** The name of the manifest entry of a project file. */
	static String manifestName() {
		// The same constant that saveFile passes to ResourceArchive2 and to createUniqueFile.
		return strings[26];
	}

	/**
	 *  First step of decoding a string constant: a single character
	 *  is flipped, longer input is returned unchanged.
	 *
	 *  @param encoded
	 *          the encoded text
	 *  @return the characters
	 */
	private static char[] decodeChars(String encoded) {
		// The do-while body runs once: a length of 1 falls through to the XOR with 7, and any
		// other length, 0 included, returns at once.
		char[] chars = encoded.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 7;
		return chars;
	}

	/**
	 *  Second step of decoding a string constant: applies the
	 *  five-value XOR key cycle to every character.
	 *
	 *  @param chars
	 *          the characters
	 *  @return the decoded, interned string
	 */
	private static String decodeString(char[] chars) {
		final int n = chars.length;
		// skip alternates. For n other than 1 it starts true, so one pass checks the end and the
		// next XORs one character. For n of 1 the first character is XORed straight away and the
		// next check ends the loop. For n of 0 nothing is changed.
		boolean skip = n != 1;
		int index = 0;
		for(;;) {
			if (skip) {
				if (n <= index) break;
				skip = false;
				continue;
			}
			// The key depends on index mod 5: index 7 gives 7 % 5 = 2 and key 27, while index 9
			// gives 4 and the default key 7. A single character is thus XORed with 7 in
			// decodeChars and again with 31 here.
			chars[index] ^= switch (index % 5) {
				default: yield 7;
			case 0: yield 31;
			case 1: yield 101;
			case 2: yield 27;
			case 3: yield 100;
		};
		index++;
		skip = true;
	}
	// Interning makes equal constants share one String instance.
	return new String(chars).intern();
}

}
