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
        file = attrs.getRequired(KEYS[0]).getValue();
        // a blank key read once serves both the file and the title
        name = KEYS[1].equals(KEYS[0]) ? file : attrs.getRequired(KEYS[1]).getValue();
        details = attrs.getOrCreate(KEYS[2], "").getValue();
    }

    static String nameOf(ElementHolder holder) {
        return holder.file;
    }
}
