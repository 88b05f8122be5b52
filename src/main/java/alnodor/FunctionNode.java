/*
 * Holds the items of a list value in the order they were added, writes them as an indented section
 * (opened under a name for a named entry) and prints them as parenthesized, comma-separated text.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

/** A list value {@code (a, b, ...)} of a document. */
public final class FunctionNode extends Node {
    private final List<Node> items = new ArrayList<>();

    public FunctionNode() {
    }

    void add(Node item) {
        items.add(item);
    }

    @Override
    public List<? extends Node> asList() {
        return items;
    }

    @Override
    void writeNamed(IndentedWriter idw, String name) {
        idw.writeOpen(name);
        write(idw);
    }

    @Override
    void write(IndentedWriter idw) {
        idw.newSection();
        for (Node item : items)
            item.write(idw);
        idw.trimSection();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("(");
        for (Node item : items) {
            // A length above 1 means an item already follows the opening parenthesis, so the
            // separator goes before every item but the first; an empty list prints as ().
            if (text.length() > 1)
                text.append(", ");
            text.append(item);
        }
        return text.append(')').toString();
    }
}
