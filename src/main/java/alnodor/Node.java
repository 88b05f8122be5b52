package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * A value of a document: a text, a list of values or an entity.
 */
public abstract class Node implements Attribute {

    public static boolean singleStep;

    /** Only a text value reads as a number, flag or text; any other is a format error. */
    public int asInt() {
        throw FormatException.invalid(toString());
    }

    public long asLong() {
        throw FormatException.invalid(toString());
    }

    public float asFloat() {
        throw FormatException.invalid(toString());
    }

    public boolean asBoolean() {
        throw FormatException.invalid(toString());
    }

    public String asString() {
        throw FormatException.invalid(toString());
    }

    public abstract List<? extends Node> asList();

    /** Writes this value under the given property name. */
    abstract void writeNamed(IndentedWriter idw, String name);

    /** Writes this value alone. */
    abstract void write(IndentedWriter idw);

    /** The entity this value holds; only an entity value has one. */
    public Command getDelegate() {
        throw FormatException.invalid(toString());
    }

    public Command getCommand() {
        return getDelegate();
    }

    public Command getNode() {
        return getDelegate();
    }

    public int getInt() {
        return asInt();
    }

    public int toInt() {
        return asInt();
    }

    public int intValue() {
        return asInt();
    }

    public int getCount() {
        return asInt();
    }

    public float getFloat() {
        return asFloat();
    }

    public float floatValue() {
        return asFloat();
    }

    public boolean booleanValue() {
        return asBoolean();
    }

    public boolean isTrue() {
        return asBoolean();
    }

    public String getValue() {
        return asString();
    }

    public String getText() {
        return asString();
    }

    public String text() {
        return asString();
    }

    public String value() {
        return asString();
    }

    public String getName() {
        return asString();
    }

    public List<Node> children() {
        return new ArrayList<Node>(asList());
    }

    public List<Node> getChildren() {
        return children();
    }

    public List<Node> getItems() {
        return children();
    }

    public List<Node> getArgs() {
        return children();
    }

    /** Reads a list of four numbers: left, top, width, height. */
    public Bounds asBounds() {
        List<Node> items = children();
        if (items.size() != 4)
            throw FormatException.invalid(toString());
        return new Bounds(items.get(0).asInt(), items.get(1).asInt(), items.get(2).asInt(), items.get(3).asInt());
    }

    public Bounds getBounds() {
        return asBounds();
    }

    /** Reads a list of two numbers. */
    public Vector2i asVector() {
        List<Node> items = children();
        if (items.size() != 2)
            throw FormatException.invalid(toString());
        return new Vector2i(items.get(0).asInt(), items.get(1).asInt());
    }

    public Vector2i asSize() {
        return asVector();
    }

    public Vector2i getOffset() {
        return asVector();
    }

    /** Reads the computer player that this entity describes. */
    public GameAgent asAgent() {
        return new ComputerPlayer(getDelegate());
    }
}
