package alnodor;

import java.util.HashMap;
import java.util.Map;

/**
 * A timed element of the game record: a named entity that a registered provider reads back from a document.
 */
public abstract class Element2 {
    public static boolean debugFlag;
    public static boolean debugMode;

    private static final Map<String, PkProvider> providers = new HashMap<>();

    private final String name;
    private final long time;

    protected Element2(String name) {
        this.name = name;
        this.time = 0L;
    }

    /** Reads the element; the entity key holds its time. */
    protected Element2(Command command) {
        this.name = command.getName();
        this.time = command.getKey() == null ? 0L : Long.parseLong(command.getKey());
    }

    public static void registerFactory(String name, PkProvider provider) {
        synchronized (providers) {
            providers.put(name, provider);
        }
    }

    public static void registerType(String name, PkProvider provider) {
        registerFactory(name, provider);
    }

    /** Reads an element with the provider registered for the entity's name. */
    public static Element2 create(Command command) {
        PkProvider provider;
        synchronized (providers) {
            provider = providers.get(command.getName());
        }
        if (provider == null)
            throw FormatException.unexpected(command.getName());
        return provider.create(command);
    }

    public final String getName() {
        return name;
    }

    public final long getTime() {
        return time;
    }

    /** Writes the element's own values. */
    protected abstract void writeTo(IndentedWriter writer);

    public final void write(IndentedWriter writer) {
        writer.writeEntry(time == 0L ? null : Long.toString(time), name);
        writeTo(writer);
        writer.closeEntry();
    }
}
