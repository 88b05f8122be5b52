/*
 * Formats a Throwable into the inherited buffer as a full report, while any other message goes to
 * TextBuffer's own append2. The report holds the exception line, every frame and each cause in
 * turn through writeCause. It then adds one line per live thread in the current thread's group,
 * giving that thread's name, state and top frame. Any failure while building the report is
 * swallowed, and the Throwable is not passed on to the superclass.
 */
package alnodor;

/**
 * Helper for debugging.
 */
public final class StackTraceLogger extends TextBuffer {
    @Override
    public void append2(Object message) {
        int debug = DiagnosticLog.debugFlag;
        if (message instanceof Throwable) {
            Throwable x = (Throwable) message;
            buffer.append(strings[2]);
            buffer.append(x.toString()).append("\n");
            try {
                StackTraceElement[] s = x.getStackTrace();
                int i=0, n=s.length;
                while (i<n) {
                    buffer.append(strings[0]).
                              append(s[i].toString()).
                              append("\n");
                    i++;
                    if (debug != 0) {
                        break;
                    }
                };
                Throwable cause = x.getCause();
                if (cause!=null) writeCause(cause, s);
                buffer.append(strings[3]);
                // Three extra slots leave room for threads started after activeCount. enumerate
                // drops any threads that still do not fit.
                Thread[] threads = new Thread[Thread.activeCount()+3];
                int len = Thread.currentThread().
                                       getThreadGroup().
                                       enumerate(threads);
                int j = 0;
                while (j<len) {
                    Thread t = threads[j];
                    buffer.append(t.getName()).append(strings[1])
                          .append(t.getState());
                    // The trace array is reused for each thread, and only its top frame is
                    // printed. A thread with no frames gets just its name and state.
                    s = t.getStackTrace();
                    if (s.length>0) {
                        buffer.append(strings[4]).
                                append(s[0].toString());
                    };
                    buffer.append("\n");
                    j++;
                    if (debug != 0) {
                        break;
                    }
                };
            } catch (Throwable y) {
                // the dump is best effort
            }
            // Returning here keeps a Throwable from also being appended by the superclass.
            if (debug == 0) {
                return;
            }
        };
        super.append2(message);
    }

    private void writeCause(Throwable x,
                            StackTraceElement[] outer) {
        int debug = DiagnosticLog.debugFlag;
        StackTraceElement[] s = x.getStackTrace();
        // Example: a cause with 8 frames whose last 3 match the last 3 of the enclosing trace ends
        // with i = 4, so frames = 8-1-4 = 3. Frames 0 to 4 are printed, and the 3 shared frames
        // appear only as a count.
        int i = s.length-1, j = outer.length-1;
        // frames shared with the enclosing trace are only counted
        while (i>=0 && j>=0 && s[i].equals(outer[j])) {
            i--; j--;
            if (debug != 0) {
                break;
            }
        };
        int frames = s.length-1-i;

        buffer.append(strings[5]).append(x.toString()).append("\n");
        int k = 0;
        while (k<=i) {
            buffer.append(strings[0]).append(s[k]).append("\n");
            k++;
            if (debug != 0) {
                break;
            }
        };
        if (frames!=0) {
            buffer.append(strings[6])
              .append(frames)
              .append(strings[7])
              .append("\n");
        };
        Throwable cause = x.getCause();
        // The next cause is compared with this cause's trace, not with the outermost one.
        if (cause!=null) writeCause(cause, s);
    }

    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }
}
