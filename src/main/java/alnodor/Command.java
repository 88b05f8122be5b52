/*
 * A document entity that keeps its named values in insertion order and its children in a list.
 * Callers build it with setProperty and addChild, readers get the values through a new
 * NameRegistry and the children as a read-only view, and writeTo or toString renders the entity
 * with its values and children nested inside.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An entity of a document: an optional key, a name, named values and child entities.
 */
public final class Command implements ElementReader {
    private final String key;
    private final String name;
    /**
     * A LinkedHashMap keeps the order in which names were first set, so writeTo emits values in
     * that order; setting a name again replaces its value in the old place.
     */
    private final Map<String, Node> properties = new LinkedHashMap<>();
    private final List<Command> children = new ArrayList<>();

    public Command(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public void setProperty(String propertyName, Node value) {
        properties.put(propertyName, value);
    }

    public void addChild(Command child) {
        children.add(child);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return name;
    }

    public String getValue() {
        return name;
    }

    @Override
    public List<Command> getChildren() {
        // The view is read-only but live, so children added later show up in it.
        return Collections.unmodifiableList(children);
    }

    public List<Command> getEntries() {
        return getChildren();
    }

    /** A fresh registry over the named values; reading takes the values out of the registry only. */
    @Override
    public NameRegistry getAttributes() {
        return new NameRegistry(properties);
    }

    @Override
    public NameRegistry attributes() {
        return getAttributes();
    }

    @Override
    public NameRegistry getRegistry() {
        return getAttributes();
    }

    public NameRegistry getNames() {
        return getAttributes();
    }

    public NameRegistry getData() {
        return getAttributes();
    }

    public NameRegistry getFields() {
        return getAttributes();
    }

    public NameRegistry getRoot() {
        return getAttributes();
    }

    public NameRegistry getElement() {
        return getAttributes();
    }

    public NameRegistry parseValue() {
        return getAttributes();
    }

    public void writeTo(IndentedWriter writer) {
        writer.writeEntry(key, name);
        // Values are written before children, and each child closes its own entry before this one
        // is closed.
        for (Map.Entry<String, Node> e : properties.entrySet())
            e.getValue().writeNamed(writer, e.getKey());
        for (Command child : children)
            child.writeTo(writer);
        writer.closeEntry();
    }

    @Override
    public String toString() {
        IndentedWriter writer = new IndentedWriter(false);
        writeTo(writer);
        return writer.finish();
    }
}
