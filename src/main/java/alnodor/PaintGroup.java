package alnodor;

import java.awt.Color;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Paints drawn one over the other, the first at the bottom. */
public final class PaintGroup extends BackgroundImage {
	private final List<BackgroundImage> paints = new ArrayList<>();

	public PaintGroup(AppContext2 host, String name) {
		super(host, name);
	}

	public void addPaint(BackgroundImage paint) {
		paints.add(paint);
	}

	public List<BackgroundImage> getPaints() {
		return Collections.unmodifiableList(paints);
	}

	/** The start color of the bottom paint, or null if there is none. */
	@Override
	public Color getStartColor() {
		return paints.isEmpty() ? null : paints.get(0).getStartColor();
	}

	@Override
	public void paint(GraphicsContext gc, FloatRect t) {
		for (BackgroundImage paint : paints)
			paint.paint(gc, t);
	}

	/** Writes the group as the list of the names of its paints, bottom first. */
	@Override
	public void drawLabel(ResourceArchive2 project, String s) {
		try {
			List<String> names = new ArrayList<>();
			for (BackgroundImage paint : paints)
				names.add(project.nameFor(paint));
			IndentedWriter w = project.getManifest();
			w.writeEntry(s, KEYS[0]);
			w.writeOpen(KEYS[1]);
			w.newSection();
			for (String name : names)
				w.writeText(name);
			w.trimSection();
			w.closeEntry();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// Entry tag and attribute name, in the manifest's hidden string form
	private static final String[] KEYS = { "", "" };
}
