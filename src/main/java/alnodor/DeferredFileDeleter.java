/*
 * Background loop that drains the DiskCache's shared map of pending file entries and applies them
 * to disk. A null value is treated as a deletion, and any other value as content to write. Config3
 * flags switch each step on or off, and Setting.debugLevel changes how many entries a pass handles
 * and when the loop ends.
 */
package alnodor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class DeferredFileDeleter implements Runnable {
    final DiskCache owner;

    DeferredFileDeleter(DiskCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Read once per run; a nonzero level makes each pass handle at most one entry and skips
        // the exit taken on an empty pass.
        final int debugLevel = Setting.debugLevel;
        final Config3 config = Config3.instance;
        final Map<File, String> pending = new HashMap<File, String>();
        // While set, and with debugLevel 0, the run ends after one full pass.
        boolean stopWhenIdle = config.isEnabled(115);
        while (true) {
            // Copying and clearing happen under the cache's lock, so entries queued while files
            // are processed wait for the next pass.
            synchronized (DiskCache.getLock(owner)) {
                pending.putAll(DiskCache.getPendingWrites(owner));
                DiskCache.getPendingWrites(owner).clear();
                // Only an empty pass touches the writer field: flag 42 sets it to this thread,
                // then flag 105 clears it, so 105 wins if both are on. Flag 34 self-interrupts,
                // which makes the next sleep throw at once.
                if (pending.isEmpty()) {
                    if (config.isEnabled(42)) {
                        DiskCache.setWriter(owner, Thread.currentThread());
                    }
                    if (config.isEnabled(105)) {
                        DiskCache.setWriter(owner, null);
                    }
                    if (config.isEnabled(34)) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            if (pending.isEmpty()) {
                if (debugLevel == 0) {
                    break;
                }
            }
            for (Map.Entry<File, String> entry : pending.entrySet()) {
                File file = entry.getKey();
                final String content = entry.getValue();
                // Flag 97 makes the file read-only first; without flag 64 the entry is skipped, or
                // the scan ends when debugLevel is nonzero.
                if (content == null) {
                    if (config.isEnabled(97)) {
                        file.setReadOnly();
                    }
                    if (!config.isEnabled(64)) {
                        if (debugLevel != 0) {
                            break;
                        }
                        continue;
                    }
                    file.delete();
                    // With debugLevel 0 a deleted file skips the write steps; otherwise it reaches
                    // them with null content.
                    if (debugLevel == 0) {
                        continue;
                    }
                }
                if (config.isEnabled(49)) {
                    DiskCache.writeFileFor(owner, file, content);
                }
                if (config.isEnabled(15)) {
                    file.deleteOnExit();
                }
                if (debugLevel != 0) {
                    break;
                }
            }
            // Entries left behind by an early break are dropped here together with the handled
            // ones.
            pending.clear();
            if (stopWhenIdle && debugLevel == 0) {
                break;
            }
            // After an interrupt the run ends when flag 112 is set or debugLevel is nonzero;
            // otherwise stopWhenIdle is re-read from flag 96 and the loop goes on.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
                if (config.isEnabled(112)) {
                    break;
                }
                stopWhenIdle = config.isEnabled(96);
                if (debugLevel != 0) {
                    break;
                }
            }
        }
    }
}
