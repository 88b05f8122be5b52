package alnodor;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Tells every listener of the bundle about it, going over a copy of the
 * listener set.
 */
class ListenerNotifier2 implements Runnable {
    final MessageBundle owner;

    ListenerNotifier2(MessageBundle s) {
        owner = s;
    }

    @Override
    public void run() {
        int test = FontFamily.debugFlag;
        Iterator i;
        i = new HashSet<>(MessageBundle.getTextListeners(owner)).iterator();
        while (i.hasNext()) {
            Handler l = (Handler) i.next();
            l.handle(owner);
            if (test != 0) break;
        }
    }
}
