/*
 * Keeps a 150 by 100 pixel rendering of its background model, redraws it on construction and on
 * every setModel, and wraps it in a label for display.
 */
package alnodor;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class ThumbnailCell extends Base {
	
	private BackgroundImage currentModel;
	private BufferedImage thumbnail;

	
	public ThumbnailCell(GameSession s, BackgroundImage model, String title, String tooltip) {
		super(s, model, title, tooltip);
		this.currentModel = model;
		renderImage();
	}
	
	public ThumbnailCell(ThumbnailCell original, BackgroundImage background) {
		super(original);
		// Going through setModel also sets currentModel before renderImage reads it.
		setModel(background);
	}
	
	
	public BackgroundImage getModel() {
		return currentModel;
	}
	
	
	public void setModel(BackgroundImage m)
	{
		super.setModel(m);
		currentModel = m;
		renderImage();
	}
	
	
	public BufferedImage getImage()
	{
		return thumbnail;
	}
	
	
	private void renderImage()
	{
		GraphicsContext gfx = new GraphicsContext(session, 
				GraphicsContext.createImageForBounds(new Vector2i(150, 100)));
		currentModel.paint(gfx, new FloatRect(0, 0, 150, 100));
		gfx.disposeGraphics();
		thumbnail = gfx.getImage();
	}
	
	
	@Override
	public JComponent createComponent()
	{
		return new JLabel(new ImageIcon(thumbnail));
	}
}
