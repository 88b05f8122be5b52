package alnodor;

import java.util.List;

/** A value read from a document, as seen by the readers of named values. */
public interface Attribute {

    long asLong();

    String asString();

    float getFloat();

    String getText();

    String getValue();

    String value();

    boolean isTrue();

    List<? extends Attribute> getChildren();

    Command getCommand();

    Command getNode();
}
