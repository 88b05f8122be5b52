package alnodor;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The named cards and images of a tile style; a name not found here is looked up in the parent style.
 */
public class FontResolver {
    private final AppContext2 context;
    private final FontResolver parent;
    private final Map<String, Element> elements = new HashMap<>();
    private float amount = 1.0F;
    private float elapsed = 0.0F;

    public FontResolver(AppContext2 context, FontResolver parent) {
        this.context = context;
        this.parent = parent;
    }

    public AppContext2 getContext() {
        return context;
    }

    public void addCard(Card card) {
        elements.put(card.getName(), card);
    }

    public void addButton(StateModel button) {
        elements.put(button.getName(), button);
    }

    private Element find(String name) {
        Element e = elements.get(name);
        if (e == null && parent != null)
            return parent.find(name);
        return e;
    }

    /** The element of the given name and type; a missing name is a format error of the style. */
    private <T> T find(String name, Class<T> type) {
        Element e = find(name);
        if (!type.isInstance(e))
            throw FormatException.missingKey(name);
        return type.cast(e);
    }

    /** The card of the given name; a missing name is a format error of the style. */
    public Card findCard(String name) {
        return find(name, Card.class);
    }

    public Card getCard(String name) {
        return findCard(name);
    }

    public Card lookup(String name) {
        return findCard(name);
    }

    public ImageResource getImage(String name) {
        return find(name, ImageResource.class);
    }

    /** The background paint of the given name. */
    public BackgroundImage getBackground(String name) {
        return find(name, BackgroundImage.class);
    }

    public ImageResource loadImage(String name) {
        return getImage(name);
    }

    public Icon getIcon(String name) {
        ImageResource image = getImage(name);
        return new ImageIcon(image.renderImage(image.getBounds()));
    }

    /** The font family a style name stands for: the name of a font element, else the name itself. */
    public String resolve(String name) {
        Element e = find(name);
        return e instanceof DerivedFont ? e.getName() : name;
    }

    /** The scale of the style. */
    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /** Moves the style's animation time on. */
    public void advance(float delta) {
        elapsed += delta;
    }
}
