/*
 * Accumulates text line by line in a StringBuilder, each line ending in a newline, and can clear
 * it, report emptiness, return it or write it to a Writer.
 */
package alnodor;

import java.io.IOException;
import java.io.Writer;

public class TextBuffer {
    protected final StringBuilder buffer = new StringBuilder();

    public void clear() {
        buffer.delete(0, buffer.length());
    }

    protected void appendLine(String line) {
        buffer.append(line).append("\n");
    }

    public void append2(Object o) {
        appendLine(o.toString());
    }

    protected boolean isEmpty() {
        return buffer.length() == 0;
    }

    protected String getText() {
        return buffer.toString();
    }

    protected void writeTo(Writer wtr) throws IOException {
        wtr.write(buffer.toString());
    }
}
