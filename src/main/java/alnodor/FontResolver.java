package alnodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The named cards and images of a tile style; a name not found here is looked up in the parent style.
 */
public class FontResolver {
    private final AppContext2 context;
    private final FontResolver parent;
    /** The elements under each name, newest first: one name may stand for elements of several kinds. */
    private final Map<String, List<Element>> elements = new HashMap<>();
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
        put(card.getName(), card);
    }

    public void addButton(StateModel button) {
        put(button.getName(), button);
    }

    /** Adds an element under the name; it replaces the element of its own kind under that name. */
    public void put(String name, Element element) {
        List<Element> named = elements.computeIfAbsent(name, key -> new ArrayList<>());
        named.removeIf(e -> e.getClass() == element.getClass());
        named.add(0, element);
    }

    /** The element last added under the name, of any kind, or null. */
    public Element find(String name) {
        List<Element> named = elements.get(name);
        if (named == null)
            return parent == null ? null : parent.find(name);
        return named.get(0);
    }

    /** The element of the given name and type; a missing name is a format error of the style. */
    <T> T find(String name, Class<T> type) {
        for (Element e : elements.getOrDefault(name, List.of()))
            if (type.isInstance(e))
                return type.cast(e);
        if (parent != null)
            return parent.find(name, type);
        throw FormatException.missingKey(name);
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
