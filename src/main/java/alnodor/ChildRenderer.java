package alnodor;

/** Something that writes itself as an entry of a document. */
public interface ChildRenderer {
    void writeTo(IndentedWriter writer);
}
