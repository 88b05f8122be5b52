package alnodor;

import java.io.IOException;

/** A named resource of a tile style that can write itself into a resource archive. */
public abstract class Element {
    public static int mode;

    protected final AppContext2 context;
    private final String name;

    protected Element(AppContext2 context, String name) {
        this.context = context;
        this.name = name;
    }

    /** Writes this element into the archive under the given name. */
    public abstract void writeTo(ResourceArchive2 archive, String name) throws IOException;

    public String getName() {
        return name;
    }

    /** Adapts this element to a new base size; elements without sized parts keep as they are. */
    public void setSize(float size) {
    }

    /** Drops the images rendered from this element; they are made again when needed. */
    public void releaseImage() {
    }
}
