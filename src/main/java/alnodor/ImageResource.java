package alnodor;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * An image read lazily from a {@link NamedResource}.
 * It can render scaled copies of itself as a {@link BufferedImage} and provide its dimensions.
 */
public final class ImageResource extends Element {

	private final NamedResource source;

	private BufferedImage image;

	public ImageResource(AppContext2 context, String instanceName, NamedResource source) {
		super(context, instanceName);
		this.source = source;
		this.image = null;
	}

	@Override
	public void releaseImage() {
		// The image itself will not be explicitly released but simply allowed to drop out of scope.
		image = null;
	}

	/**
	 * Does nothing; the image is not written to the archive.
	 * 
	 * @param resourceArchive
	 *            the resource archive
	 * @param name
	 *            the name of the entry
	 * @throws IOException
	 *             never thrown here
	 */
	@Override
	public void writeTo(ResourceArchive2 resourceArchive, final String name) throws IOException {
	}

	public NamedResource getSource() {
		return source;
	}

	/**
	 * Renders the part of this image within the given <code>bounds</code> at its natural size.
	 * The bounds are assumed to be relative to the natural size of the image.
	 * 
	 * @param bounds
	 *            the current bounds
	 * @return the rendered image
	 */
	public BufferedImage renderImage(Bounds bounds) {
		Vector2i size = bounds.getSize();

		return renderScaled(bounds, new Vec2(size.getXOffset(), size.getYOffset()), 1.0f);
	}

	/**
	 * Renders this image with the given <code>target</code> dimensions and the application's standard scaling.
	 * The dimensions are assumed to be relative to the natural size of the image.
	 * 
	 * @param bounds
	 *            bounds of image
	 * @param target
	 *            target dimensions
	 * @return the scaled/rendered image
	 */
	public BufferedImage renderImage(Bounds bounds, final Vec2 target) {
		// Rendering scales to the current application scale and uses interpolation
		return renderScaled(bounds, target, context.getModel().getScale());
	}

	private BufferedImage renderScaled(Bounds bounds, Vec2 target, float scale) {
		loadImage();
		
		BufferedImage scaledImage = null;

		// Calculate new image size
		Vector2i newSize = scaleDimensions(target, scale);

		// Render the scaled image
		GraphicsConfiguration gc = MiscUtils.defaultGraphicsConfig();
		if (gc != null) {
			scaledImage = gc.createCompatibleImage(newSize.getXOffset(), newSize.getYOffset(), image.getTransparency());
			Graphics2D g2d = scaledImage.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g2d.drawImage(image, 0, 0, newSize.getXOffset(), newSize.getYOffset(), bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom(), null);
			g2d.dispose();
		}
		return scaledImage;
	}

	public static Vector2i scaleDimensions(final Vec2 target, final float scale) {
		// Calculate new image size
		int width = Math.max(1, (int) (scale * target.getX()));
		int height = Math.max(1, (int) (scale * target.getY()));
		return new Vector2i(width, height);
	}

	public Bounds getBounds() {
		loadImage();
		
		return new Bounds(0, 0, image.getWidth(), image.getHeight());
	}
	
	private void loadImage() {
		if (image==null) {
			try {
				this.image = ImageIO.read(source.openStream());
			} catch (IOException e) {
				context.handleError(e);
			}
			if (image==null) {
				this.image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			}
		}
	}

}
