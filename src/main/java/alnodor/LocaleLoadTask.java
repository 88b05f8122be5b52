/*
 * Runnable that opens the string bundle for the locale's tag from the loader's cache and, if one
 * is found, posts an UpdateTask to the game scheduler. A null bundle is ignored, and any Throwable
 * goes to the context's error handler.
 */
package alnodor;

import java.util.Locale;

class LocaleLoadTask implements Runnable {

    final Locale locale;
    final LocaleApplier callback;
    final LocaleUtil loader;

    LocaleLoadTask(LocaleUtil loader, Locale locale, LocaleApplier callback) {
        this.loader = loader;
        this.locale = locale;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            StringResolver bundle = LocaleUtil.cacheOf(loader).openStream(LocaleUtil.toTag(locale));
            if (bundle != null) {
                UpdateTask task = new UpdateTask(this, bundle);
                LocaleUtil.gameOf(loader).getScheduler().post(task);
            }
        } catch (Throwable e) {
            LocaleUtil.gameOf(loader).getContext().handleError(e);
        }
    }
}
