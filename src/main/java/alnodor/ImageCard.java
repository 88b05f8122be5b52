/*
 * A card that draws its Card model through PropertyIcon into a cached BufferedImage and shows that
 * image as a JLabel. The image is rebuilt in the main constructor and in setModel. Subclasses can
 * change the icon in prepareRender before its bounds are read.
 */
package alnodor;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class ImageCard extends Base
{
	protected Card model;
	private BufferedImage __image;
	
	public ImageCard(GameSession session, Card model, String gameTitle, String id)
	{
		super(session, model, gameTitle, id);
		
		this.model = model;
		
		updateImage();
	}
	
	public ImageCard(ImageCard __other)
	{
		super(__other);
		model = __other.model;
		// The copy shares the same image object as the source card.
		__image = __other.__image;
	}
	
	/** A card with no session or model, for views that draw their own images. */
	protected ImageCard()
	{
		super();
	}
	
	public final Card getModel()
	{
		return model;
	}
	
	public void setModel(final Card __model)
	{
		super.setModel(__model);
		
		model = __model;
		
		updateImage();
	}
	
	public BufferedImage getImage()
	{
		return __image;
	}
	
	protected final void updateImage()
	{
		PropertyIcon __icon = new PropertyIcon(model);
		
		prepareRender(__icon);
		
		FloatRect rect = __icon.getAlignment();
		
		int __maxW = (int) rect.getWidth();
		int __maxH = (int) rect.getHeight();
		
		// Bounds that are zero wide or zero high give a null image, and createComponent then
		// returns a label with no icon.
		if (__maxW == 0 || __maxH == 0)
			__image = null;
		
		else
		{
			// The image is capped at 150 by 100; bounds of 200 by 80 give a 150 by 80 image.
			int __width = Math.min(__maxW, 150);
			int __height = Math.min(__maxH, 100);
			
			GraphicsContext __graphics = new GraphicsContext(session, GraphicsContext.createImageForBounds(new Vector2i(__width, __height)));
			
			// The negative origin offset puts the bounds' top-left corner at pixel (0, 0).
			__icon.setPainter(__graphics, new Vec2(-rect.getX(), -rect.getY()));
			
			// Graphics are disposed before the image is read.
			__graphics.disposeGraphics();
			
			__image = __graphics.getImage();
		}
	}
	
	protected void prepareRender(PropertyIcon __icon)
	{
	}
	
	@Override
	public JComponent createComponent()
	{
		return new JLabel(__image == null ? null : new ImageIcon(__image));
	}
}
