package alnodor;

/**
 * A tile-set package found on disk: its file name, its title and its details line.
 */
public class ElementHolder {

    private static final String[] KEYS = { "", "", "" };

    private final String file;
    public final String name;
    public final String details;

    public ElementHolder(ElementReader reader) {
        NameRegistry attrs = reader.attributes();
        file = attrs.get(KEYS[0]).value();
        name = attrs.get(KEYS[1]).value();
        details = attrs.getOrDefault(KEYS[2], "").value();
    }

    static String nameOf(ElementHolder holder) {
        return holder.file;
    }
}
