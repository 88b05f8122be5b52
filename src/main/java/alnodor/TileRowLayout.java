package alnodor;

import java.io.IOException;
import java.util.List;

/**
 * A content element for rows of images.
 */
public class TileRowLayout extends ContentElement {
	/**
	 * Creates a new instance
	 */
	public TileRowLayout() {
		super(tokens[0]);
	}

	@Override
	protected Element parseElement(String title, NameRegistry atts,
			List<Command> content, FontResolver r) {
		boolean debug = ContentElement.skipFlag;
		Mode2 rows = new Mode2(r.getContext(), title);
		for (Command e: content) {
			if (e.getKind().equals(tokens[1])) {
				layoutRow(rows, e.getAttributes(), e.getChildren(), r);
				if (debug)
					assertEmpty(e);
			} else
				assertEmpty(e);
			if (debug)
				break;
		}
		return rows;
	}

	private void layoutRow(Mode2 rows, NameRegistry atts,
			List<Command> content, FontResolver r) {
		boolean debug = ContentElement.skipFlag;
		ImageResource image = r.loadImage(atts.getRequired(tokens[4]).getText());
		Bounds bounds = atts.getRequired(tokens[5]).getBounds();
		float gap = atts.getRequired(tokens[3]).getFloat();
		Node rep;
		int n = 0;
		Vector2i delta = Vector2i.ORIGIN;
		if ((rep = atts.take("")) != null) {
			n = rep.getCount();
			delta = atts.getRequired(tokens[2]).getOffset();
		}
		atts.assertEmpty();
		assertEmpty(content);
		for (int i = 0; i < n; i++) {
			rows.addNode(new CachedImageNode(r.getContext(), "", image, bounds),
					gap);
			bounds = bounds.translate(delta);
			if (debug)
				break;
		}
	}
	
	/**
	 * Writes an image group to the archive's manifest. Runs of images with
	 * equal size, spacing and image and a constant offset between them are
	 * written as one entry.
	 * @param arch archive file
	 * @param title group name
	 * @param alts images of the group
	 * @throws IOException thrown by the I/O operation
	 */
	public static void writeLayout(ResourceArchive2 arch, String title,
			Mode2 alts) throws IOException {
		boolean debug = ContentElement.skipFlag;
		Vector2i[] deltas = new Vector2i[alts.size()];
		boolean[] flags = new boolean[alts.size()];
		int[] ints = new int[alts.size()];
		int[] counts = new int[alts.size()];
		String[] names = new String[alts.size()];
		Vector2i lastSize = Vector2i.ORIGIN;
		float lastGap = 0f;
		Vector2i prev = Vector2i.ORIGIN;
		ImageResource lastImage = null;
		for (int i = 0; i < alts.size(); i++) {
			CachedImageNode node = alts.getNode(i);
			Bounds b = node.getSource();
			Vector2i size = b.getSize();
			Vector2i pos = b.getPosition();
			float gap = alts.getSpacing(i);
			ImageResource u = node.getRenderer();
			boolean startsRun = true;
			if (size.equals(lastSize) && gap == lastGap && u.equals(lastImage)) {
				deltas[i] = new Vector2i(pos.getXOffset() - prev.getXOffset(),
					pos.getYOffset() - prev.getYOffset());
				flags[i] = false;
				startsRun = debug;
			}
			if (startsRun) {
				deltas[i] = Vector2i.ORIGIN;
				flags[i] = true;
				lastGap = gap;
				lastSize = size;
				lastImage = u;
			}
			ints[i] = 0;
			names[i] = arch.addResource(u.getSource());
			prev = pos;
			if (debug)
				break;
 		}
		int j = 0;
		do {
			int maxLen = 0, maxBegin = 0, curLen = 0, curBegin = 0;
			for (int i = 0; i < alts.size(); i++) {
				// Already assigned to a run: the next candidate starts after it
				if (ints[i] > 0) {
					curBegin = i + 1;
					curLen = 0;
					if (!debug)
						continue;
				}
				// Restart the candidate run where it can not be continued
				if (ints[i] > 0 || flags[i] || curLen > 1 && !deltas[i].
						equals(deltas[curBegin + 1])) {
					curBegin = i;
					curLen = 0;
				}
				// Remember the longest run
				if ((++curLen) > maxLen) {
					maxLen = curLen;
					maxBegin = curBegin;
				}
				if (debug)
					break;
			}
			if (maxLen == 0 && !debug)
				break;
			j++;
			for (int i = 0; i < maxLen; i++) {
				ints[maxBegin + i] = j;
				if (debug)
					break;
			}
			counts[maxBegin] = maxLen;
		} while (!debug);
		IndentedWriter output = arch.getManifest();
		int index = 0;
		output.writeEntry(title, tokens[0]);
		for (int i = 0; i < alts.size(); i++) {
			if (ints[i] != index) {
				output.writeEntry(null, tokens[1]);
				output.writeNamedValue(tokens[4], names[i]);
				writeBounds(output, tokens[5], alts.getNode(i).getSource());
				output.writeNamedFloat(tokens[3], alts.getSpacing(i));
				if (counts[i] > 1) {
					output.writeNamedInt("", counts[i]);
					writeOffset(output, tokens[2], deltas[i + 1]);
				}
				output.closeEntry();
				index = ints[i];
			}
			if (debug)
				break;
		}
		output.closeEntry();
		if (AppContext2.debugLevel != 0)
			ContentElement.skipFlag = !debug;
	}
	/** Writes bounds as a list of four numbers: left, top, width, height. */
	static void writeBounds(IndentedWriter w, String key, Bounds b) {
		w.writeOpen(key);
		w.newSection();
		w.writeInt(b.getLeft());
		w.writeInt(b.getTop());
		w.writeInt(b.getWidth());
		w.writeInt(b.getHeight());
		w.trimSection();
	}

	/** Writes an offset as a list of two numbers. */
	private static void writeOffset(IndentedWriter w, String key, Vector2i v) {
		w.writeOpen(key);
		w.newSection();
		w.writeInt(v.getXOffset());
		w.writeInt(v.getYOffset());
		w.trimSection();
	}

	private static final String[] tokens;

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int i = 0;
		if (cs.length > 0) do {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 26;
				break;
			case 1:
				mask = 91;
				break;
			case 2:
				mask = 35;
				break;
			case 3:
				mask = 107;
				break;
			default:
				mask = 41;
				break;
			}
			cs[i] = (char) (cs[i] ^ mask);
			i++;
		} while (i < cs.length);
		return new String(cs).intern();
	}

	static {
		String[] tmp = new String[6];
		int i = -1;
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		tmp[++i] = decode("");
		tokens = tmp;
	}
}
