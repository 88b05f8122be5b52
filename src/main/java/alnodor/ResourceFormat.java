package alnodor;

/** A kind of sound resource that some reader can play. */
interface ResourceFormat {
    boolean accepts(NamedResource source);

    Cursor2 createReader(NamedResource source);
}
