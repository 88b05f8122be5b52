/*
 * Paint built on a cached image node. paint either tiles the image as a texture, blended in color
 * or grayscale, or draws it once, sized by the fit mode, placed by the position fraction inside
 * the mapped area and clipped to it. getStartColor samples the pixel at the same fraction, and
 * drawLabel writes every setting to the archive manifest.
 */
package alnodor;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

/** A paint made of an image: fitted into the area, or repeated as a texture. */
public final class Layer extends BackgroundImage {
	private final CachedImageNode node;
	private final FitMode fitMode;
	private final Vec2 position;
	private final boolean mirrored;
	private final TextureKind textureKind;
	private final float scale;
	/**
	 * Reused by every paint call to receive the mapped target area.
	 */
	private final Rectangle2D.Float bounds = new Rectangle2D.Float();

	public Layer(AppContext2 host, String name, CachedImageNode node, FitMode fitMode, Vec2 position,
			boolean mirrored, TextureKind textureKind, float scale) {
		super(host, name);
		this.node = node;
		this.fitMode = fitMode;
		this.position = position;
		this.mirrored = mirrored;
		this.textureKind = textureKind;
		this.scale = scale;
	}

	public CachedImageNode getImageRef() {
		return node;
	}

	public FitMode getFitMode() {
		return fitMode;
	}

	public Vec2 getPosition() {
		return position;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public TextureKind getTextureKind() {
		return textureKind;
	}

	public float getScale() {
		return scale;
	}

	/** The color of the image at the layer's position. */
	@Override
	public Color getStartColor() {
		BufferedImage image = node.renderImage();
		// position is a fraction of the image size; the min keeps 1.0 on the last pixel, so x 1.0
		// on a 200-wide image reads column 199 instead of 200.
		int x = Math.min(image.getWidth() - 1, (int) (position.getX() * image.getWidth()));
		int y = Math.min(image.getHeight() - 1, (int) (position.getY() * image.getHeight()));
		// true keeps the pixel's alpha in the returned color.
		return new Color(image.getRGB(x, y), true);
	}

	@Override
	public void paint(GraphicsContext gc, FloatRect t) {
		gc.getCanvas().mapBounds(t, bounds);
		BufferedImage image = node.renderImage();
		int iw = image.getWidth(), ih = image.getHeight();
		Graphics2D g = gc.getGraphics();
		// Every kind other than IMAGE is painted as a texture and returns early, so fit mode and
		// position play no part there.
		if (textureKind != TextureKind.IMAGE) {
			Composite old = g.getComposite();
			g.setComposite(BlendComposite.create(textureKind == TextureKind.GRAYSCALE_TEXTURE ? ColorMode.GRAYSCALE : ColorMode.COLOR, 1.0f));
			// The tiling starts at the area's corner and each tile is the scaled image: a 64 by 32
			// image at scale 0.5 repeats every 32 by 16.
			g.setPaint(new TexturePaint(image, new Rectangle2D.Float(bounds.x, bounds.y, iw * scale, ih * scale)));
			g.fill(bounds);
			// The previous composite is restored so later drawing is not blended.
			g.setComposite(old);
			return;
		}
		// AS_IS keeps this scaled image size.
		float w = iw * scale, h = ih * scale;
		switch (fitMode) {
			case STRETCH:
				// STRETCH ignores scale and fills the area exactly.
				w = bounds.width;
				h = bounds.height;
				break;
			case FILL:
			case FIT:
				float fx = bounds.width / iw, fy = bounds.height / ih;
				// FILL takes the larger factor so the image covers the area, FIT the smaller so
				// all of it shows; a 100 by 50 image in a 200 by 200 area gives 4 for FILL and 2
				// for FIT, and scale then multiplies that.
				float f = fitMode == FitMode.FILL ? Math.max(fx, fy) : Math.min(fx, fy);
				w = iw * f * scale;
				h = ih * f * scale;
				break;
			case AS_IS:
				break;
		}
		// position spreads the leftover space: 0 aligns left or top, 1 right or bottom, 0.5
		// centres; when the leftover is negative, as with FILL, it picks which part of the image
		// stays visible.
		int x = Math.round(bounds.x + (bounds.width - w) * position.getX());
		int y = Math.round(bounds.y + (bounds.height - h) * position.getY());
		Shape clip = g.getClip();
		// Clipping keeps filled or oversized images inside the area; the old clip is restored
		// after drawing.
		g.clip(bounds);
		// Mirroring starts at the right edge with a negative width, which flips the image
		// horizontally in the same box.
		if (mirrored)
			g.drawImage(image, x + Math.round(w), y, -Math.round(w), Math.round(h), null);
		else
			g.drawImage(image, x, y, Math.round(w), Math.round(h), null);
		g.setClip(clip);
	}

	/** Writes the layer: its image node, fitting, position, mirroring, texture kind and scale. */
	@Override
	public void drawLabel(ResourceArchive2 project, String s) {
		try {
			String image = project.nameFor(node);
			IndentedWriter w = project.getManifest();
			w.writeEntry(s, KEYS[0]);
			w.writeNamedValue(KEYS[1], image);
			// Enums are written by their ordinal, so reordering FitMode or TextureKind changes the
			// meaning of values already written.
			w.writeNamedInt(KEYS[2], fitMode.ordinal());
			w.writeNamedFloat(KEYS[3], position.getX());
			w.writeNamedFloat(KEYS[4], position.getY());
			w.writeNamedFlag(KEYS[5], mirrored);
			w.writeNamedInt(KEYS[6], textureKind.ordinal());
			w.writeNamedFloat(KEYS[7], scale);
			w.closeEntry();
		} catch (IOException e) {
			// The manifest writer's IOException is rethrown unchecked.
			throw new UncheckedIOException(e);
		}
	}

	// Entry tag and attribute names, in the manifest's hidden string form
	private static final String[] KEYS = { "", "", "", "", "", "", "", "" };
}
