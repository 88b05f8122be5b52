package alnodor;

import java.util.List;

/** An entity of a document as its readers see it: named values and child entities. */
public interface ElementReader {

    NameRegistry getAttributes();

    NameRegistry attributes();

    NameRegistry getRegistry();

    List<? extends ElementReader> getChildren();
}
