package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** A setting changed in the bundle is saved by the disk cache and read back by the next start. */
class SettingsStoreTest {

    @Test
    void changedSettingSurvivesRestart() throws Exception {
        File dir = Files.createTempDirectory("alnodor").toFile();
        DiskCache cache = new DiskCache(dir, dir);
        new FlagChecker(cache).load();
        Bundle settings = cache.readBundle();
        settings.set(Setting.DEFAULT_PLAYER_NAME, "Ann Lee");
        settings.set(Setting.AUTO_TIDY_TABLE, Boolean.TRUE);
        cache.shutdownWriter();

        Bundle reread = new DiskCache(dir, dir).readBundle();
        assertEquals("Ann Lee", reread.getString(Setting.DEFAULT_PLAYER_NAME));
        assertEquals(true, reread.isEnabled(Setting.AUTO_TIDY_TABLE));
    }
}
