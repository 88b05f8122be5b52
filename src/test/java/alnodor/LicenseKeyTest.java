package alnodor;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The licence check refuses a wrong key, as the key screen asks it through PropertyStore. */
class LicenseKeyTest {

    private static PropertyStore loadedChecker() throws Exception {
        File dir = Files.createTempDirectory("alnodor").toFile();
        FlagChecker checker = new FlagChecker(new DiskCache(dir, dir));
        checker.load();
        return checker;
    }

    @Test
    void wrongKeyIsRefused() throws Exception {
        PropertyStore store = loadedChecker();
        assertFalse(store.matches("someone@example.org", "not a key"));
        // well formed (groups of four and a two-letter checksum) but not issued for this name
        assertFalse(store.matches("someone@example.org", "ABCD-EFGH-JKLM-NPQR-TUVW"));
        assertFalse(((FeatureFlags) store).isUnlocked());
    }
}
