/*
 * Holds one computer player read from a document entry. fromElement makes a loose entry, load
 * reads the required name and the weighted flag from the entry's attributes, and write puts both
 * back as an entry of their own.
 */
package alnodor;

/**
 * One computer player from the list of players: its name and whether it is picked more often.
 */
public final class CardEntry {
    // name, weighted
    private static final String[] KEYS = { "", "" };

    private final int index;
    private String name = "";
    private boolean weighted;

    CardEntry(int index) {
        this.index = index;
    }

    static CardEntry fromElement(Game flags, ElementReader e, boolean weighted) {
        CardEntry card = new CardEntry(-1);
        card.weighted = weighted;
        card.load(e);
        return card;
    }

    public String getName() {
        return name;
    }

    public boolean isWeighted() {
        return weighted;
    }

    public Standing getProfile() {
        return new Standing(name);
    }

    void load(ElementReader r) {
        NameRegistry attrs = r.attributes();
        name = attrs.getRequired(KEYS[0]).getValue();
        // A weighted value passed to fromElement stays set even when the attribute's flag is not,
        // so the attribute can only turn it on.
        weighted = attrs.isFlagSet(KEYS[1]) || weighted;
    }

    void write(IndentedWriter out, int idx) {
        out.writeEntry(null, null);
        out.writeNamedValue(KEYS[0], name);
        out.writeNamedFlag(KEYS[1], weighted);
        out.closeEntry();
    }
}
