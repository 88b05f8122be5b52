package alnodor;

import java.awt.AWTKeyStroke;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Reads the packages and saved files of the disk cache into the game in the background; bound to a key, reads
 * the game saved under the local player's name back into the game.
 */
final class LoadTask extends WorkerThread implements KeyAction {
    private final DiskCache cache;

    LoadTask(KeyActionBinder owner) {
        super(null, KeyActionBinder.appOf(owner));
        this.cache = null;
    }

    @Override
    public void onKeyStroke(AWTKeyStroke keyStroke) {
        if (context.getOverlayManager().isEmpty()) {
            SessionRecord.load(context, context.getUser().getData(), context.getSettings().getSaveDir());
        }
    }

    LoadTask(DiskCache cache, Game game) {
        super(cache, game);
        this.cache = cache;
        this.running = true;
    }

    @Override
    public void run() {
        try {
            for (File file : cache.listPackFiles()) {
                load(file);
            }
            File[] saved = cache.getCacheDir().listFiles();
            if (saved != null) {
                for (File file : saved) {
                    load(file);
                }
            }
        } finally {
            running = false;
        }
    }

    // The file suffixes are blank, so DiskCache.loadFile takes every file for a package: a file named by a
    // language tag ("de", "pt-BR") is a language.
    private void load(File file) {
        String name = file.getName();
        if ((name.length() == 2 || name.length() == 5 && name.charAt(2) == '-')
                && Arrays.asList(Locale.getISOLanguages()).contains(name.substring(0, 2).toLowerCase(Locale.ENGLISH))) {
            DiskCache.loadBundleFor(cache, context, file);
        } else {
            cache.loadFile(context, file);
        }
    }
}
