package alnodor;

/** The display state of a view: how strongly it stands out. */
public enum Emphasis {
    NONE,
    DEFAULT,
    NORMAL,
    HOVER,
    HIGHLIGHT,
    HIGHLIGHTED,
    ACTIVE;

    /** The state of the given name, in any case, as style files write it. */
    public static Emphasis parse(String name) {
        for (Emphasis e : values()) {
            if (e.name().equalsIgnoreCase(name))
                return e;
        }
        throw FormatException.invalid(name);
    }
}
