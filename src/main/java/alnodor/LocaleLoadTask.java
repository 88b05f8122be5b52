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
            StringResolver bundle = LocaleUtil.bundleOf(loader).findResolver(LocaleUtil.normalize(locale));
            if (bundle != null) {
                UpdateTask task = new UpdateTask(this, bundle);
                LocaleUtil.appOf(loader).getContext().post(task);
            }
        } catch (Throwable e) {
            LocaleUtil.appOf(loader).getApp().handleError(e);
        }
    }
}
