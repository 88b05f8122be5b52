package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the text listeners of a message bundle, on the event thread, that its texts changed.
 */
final class LocaleChangeNotifier implements Runnable
{
    final MessageBundle bundle;

    LocaleChangeNotifier(final MessageBundle bundle)
    {
        this.bundle = bundle;
    }

    @Override
    public void run()
    {
        final List<Handler> handlers;
        synchronized (MessageBundle.getTextListeners(bundle)) {
            handlers = new ArrayList<Handler>(MessageBundle.getTextListeners(bundle));
        }
        for (final Handler handler : handlers) {
            handler.handle(bundle);
        }
    }
}
