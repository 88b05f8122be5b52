/*
 * Card element that shows text. Subclasses provide getText, which prepareRender hands to the icon
 * as its text property, and the model held is treated as a TileStyle.
 */
package alnodor;

import java.awt.Color;
import java.util.EnumSet;
import java.util.Set;

public abstract class TextElement extends ImageCard {

    public TextElement(GameSession gameSession, Card card, String id, String attr) {
        super(gameSession, card, id, attr);
    }

    /**
     * Copy constructor that swaps in a new style and rebuilds the image at once, so the copy never
     * shows the old style.
     */
    public TextElement(TextElement comp, TileStyle newModel) {
        super(comp);
        this.model = newModel;
        updateImage();
    }

    public final TileStyle getStyle() {
        // Casts the model, so a model that is not a TileStyle throws ClassCastException.
        return (TileStyle)model;
    }

    public abstract String getText();

    @Override
    protected void prepareRender(PropertyIcon icon) {
        icon.setProperty(ComponentProperty.TEXT, getText());
    }

    public static TileStyle createStyle(GameSession session, FontLabelItem font,
                                         int size, Color color,
                                         boolean bold, boolean italic, boolean underline)
    {
        // Each true argument adds one flag. With all three false, the font is derived with an
        // empty set.
        Set<Flag> flags = EnumSet.noneOf(Flag.class);
        if (bold)
            flags.add(Flag.BOLD);
        if (italic)
            flags.add(Flag.ITALIC);
        if (underline)
            flags.add(Flag.UNDERLINED);
        DerivedFont derivedFont = font.getFontStyle().deriveFont(
            "", size, flags);
        return new TileStyle(session, "", derivedFont, color, 0.0F);
    }

}
