/*
 * Base for stream sources identified by a fixed name: subclasses supply openStream, and toString
 * returns the name, so the object prints as that name.
 */
package alnodor;

import java.io.InputStream;

public abstract class NamedResource implements StreamSource {

    protected final String name;

    protected NamedResource(final String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public abstract InputStream openStream();

    @Override
    public String toString() {
        return name;
    }
}
