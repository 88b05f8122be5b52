/*
 * Wraps a single Command and forwards all writing and printing to it. The node reports itself as a
 * one-element list.
 */
package alnodor;

import java.util.Collections;
import java.util.List;

public final class DelegatingNode extends Node {
    private final Command delegate;

    public DelegatingNode(Command delegate) {
        this.delegate = delegate;
    }

    @Override
    public Command getDelegate() {
        return this.delegate;
    }

    @Override
    void writeNamed(IndentedWriter writer, String name) {
        // The named form writes the opening name first, then the command's own output.
        writer.writeOpen(name);
        this.delegate.writeTo(writer);
    }

    @Override
    void write(IndentedWriter writer) {
        this.delegate.writeTo(writer);
    }

    @Override
    public List<? extends Node> asList() {
        return Collections.singletonList(this);
    }

    @Override
    public String toString() {
        return this.delegate.toString();
    }
}
