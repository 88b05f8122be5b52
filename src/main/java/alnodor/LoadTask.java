package alnodor;

import java.io.File;

/**
 * Reads the packages and saved files of the disk cache into the game in the background.
 */
final class LoadTask extends WorkerThread {
    private final DiskCache cache;

    LoadTask(DiskCache cache, Game game) {
        super(cache, game);
        this.cache = cache;
        this.running = true;
    }

    @Override
    public void run() {
        try {
            for (File file : cache.listPackFiles()) {
                cache.loadFile(context, file);
            }
            File[] saved = cache.getCacheDir().listFiles();
            if (saved != null) {
                for (File file : saved) {
                    cache.loadFile(context, file);
                }
            }
        } finally {
            running = false;
        }
    }
}
