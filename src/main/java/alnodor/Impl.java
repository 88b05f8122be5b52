package alnodor;

import java.util.ArrayList;
import java.util.List;

/** The server's answer to an event batch: the time it covers and the events it sends back. */
final class Impl extends Element2 {
    private static final String TYPE = "";
    private final List<Element2> elements = new ArrayList<>();

    Impl(Command command) {
        super(command);
        for (Command child : command.getChildren())
            elements.add(Element2.create(child));
    }

    static String type() {
        return TYPE;
    }

    List<Element2> getElements() {
        return elements;
    }

    @Override
    protected void writeTo(IndentedWriter writer) {
        for (Element2 element : elements)
            element.write(writer);
    }
}
