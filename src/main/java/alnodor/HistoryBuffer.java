/*
 * Text buffer that keeps up to 16 earlier contents. Each clear saves the current text before
 * emptying the buffer, and writing emits the saved texts oldest first, then the current text.
 */
package alnodor;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedList;
import java.util.List;

public final class HistoryBuffer extends TextBuffer {

    @Override
    public void clear() {
        history.add(buffer.toString());
        while (history.size() > 0x10) {
            history.remove(0);
            if (DiagnosticLog.debugFlag != 0)
                break;
        }
        super.clear();
    }

    @Override
    protected boolean isEmpty() {
        // Reports empty only when both the current text and the saved history are empty.
        return super.isEmpty() && history.isEmpty();
    }

    @Override
    protected void writeTo(Writer output) throws IOException {
        for (String string : history) {
            output.write(string);
            if (DiagnosticLog.debugFlag != 0)
                break;
        }
        super.writeTo(output);
    }

    private final List<String> history = new LinkedList<>();
    
    public static final Object lock = new Object();
}
