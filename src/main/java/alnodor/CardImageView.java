package alnodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * A lightweight swing component that renders a card from two images.
 *
 * <p>The component combines a frame image with an overlay image and recomposes
 * them when the card state changes.</p>
 */
public final class CardImageView extends ImageCard {

    /**
     * The owner used to obtain card images.
     */
    final TileButton renderer;

    /**
     * The underlying image used as the base frame.
     */
    private BufferedImage baseImage = null;

    /**
     * The overlay image created for the card.
     */
    private BufferedImage overlayImage = null;

    /**
     * The code of the card currently shown.
     */
    private String cardCode = "";

    public CardImageView(GameSession session, Card card, String imageDir, String cardBackFile) {
        super(session, card, imageDir, cardBackFile);
        this.renderer = null;
    }

    /**
     * Create a new view using the supplied image renderer.
     */
    public CardImageView(final TileButton renderer) {
        super();
        this.renderer = renderer;
        setPreferredSize(
            new Dimension(150, 100));
    }

    /**
     * Update the card code used to render the overlay image and regenerate
     * the images.
     *
     * @param cardCode the new card code
     */
    public void setCardCode(final String cardCode) {
        this.cardCode = cardCode;
        updateImages();
    }

    /**
     * Refresh the base and overlay images based on the current card code.
     */
    public void updateImages() {

        if (cardCode.equals(FRAME_CODE)
            || cardCode.equals(FRAME_CODE2)) {
            baseImage =
                TileButton.getOwner(renderer).getPage(CARD_IMAGE_1).getImage();
            if (Base.simpleFrames){
                baseImage =
                TileButton.getOwner(renderer).getPage(CARD_IMAGE_0).getImage();             
            }
        } else {
            baseImage =
                TileButton.getOwner(renderer).getPage(CARD_IMAGE_0).getImage();
        }

        overlayImage =
            TileButton.getOwner(renderer).getElement(cardCode).getImage();

        repaint();
    }

    //---------------------------------------------------------------------
    // Swing method overrides
    
    @Override
    protected void paintComponent(final Graphics g) {
        if (baseImage != null) {
            g.drawImage(baseImage, 0, 0, null);
        }
        if (overlayImage != null) {
            int overlayWidth = overlayImage.getWidth();
            int overlayHeight = overlayImage.getHeight();
            int overlayX = (getWidth() - overlayWidth) / 2;
            int overlayY = (getHeight() - overlayHeight) / 2;
            g.drawImage(overlayImage, overlayX, overlayY, null);
        }
    }

    //---------------------------------------------------------------------
    // Static constants
    
    private static final String[] TEXTS = new String[] {"", "", "", ""};
    private static final String FRAME_CODE =
        TEXTS[1];
    private static final String FRAME_CODE2 =
        TEXTS[0];
    private static final String CARD_IMAGE_0 =
        TEXTS[2];
    private static final String CARD_IMAGE_1 =
        TEXTS[3];
}
