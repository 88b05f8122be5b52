/*
 * Tracks the registration and trial state of the game. initialize sets a status bit if a marker
 * file exists in the cache directory and loads a set of blocked codes from a bundled resource. It
 * then restores state, first from a Java Preferences entry and then from a record file in the
 * cache directory, and derives the displayed day codes. matches checks a key and email pair, or a
 * numeric code, applies the unlock bits and saves both stores. release clears the licence and
 * saves. The two stores share the random flags mask, which links the bits written to the record
 * with the preferences entry written just before.
 */
package alnodor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.prefs.Preferences;

public abstract class LicenseManager extends FeatureFlags implements PropertyStore, AppContext
{
    /**
     * Provides the cache directory that holds both the marker file and the record file.
     */
    private final DiskCache env;
    private String licenseKey;
    private String licenseEmail;
    protected long firstRunDay;
    /**
     * applyAttributes only ever raises this value (max). A gap of more than 120 days between it
     * and today resets graceDays.
     */
    protected long lastCheckDay;
    /**
     * Starts at 15. applyAttributes only ever lowers it (min), apart from the 120-day reset.
     */
    protected long graceDays;
    /**
     * A 73-entry mask combined with the 139 unlock bits, with indexes wrapping by i % 73. It is
     * re-randomized before every save.
     */
    private boolean[] flags;
    private long daysUsed;
    /**
     * Collects failure reasons. matches clears it first and describe returns it, so it reflects
     * only the latest attempt or load.
     */
    private final StringBuilder log;
    /**
     * Bit set: 1 means the marker file exists, 2 means the record file was found, 4 means a
     * preferences entry exists, and 8 means a certain attribute was present in stored data. A
     * successful key check in loadFromText resets it to 0.
     */
    protected int status;
    /**
     * Filled from the bundled resource and passed to both key verifiers.
     */
    private final Set<Integer> blockedCodes;
    private static final String[] strings;
    
    public LicenseManager(final DiskCache env) {
        this.licenseKey = null;
        this.licenseEmail = null;
        this.firstRunDay = 0L;
        this.lastCheckDay = 0L;
        this.graceDays = 15L;
        this.flags = new boolean[73];
        this.daysUsed = 0L;
        this.log = new StringBuilder();
        this.status = 0;
        this.blockedCodes = new HashSet<Integer>();
        this.env = env;
    }

    /**
     * Draws every flag from the given Random, so each save stores a newly drawn mask.
     */
    private void randomizeFlags(final Random random) {
        final boolean debug = GameState3.debugMode;
        for (int i = 0; i < this.flags.length; ++i) {
            this.flags[i] = random.nextBoolean();
            if (debug) {
                break;
            }
        }
    }

    @Override
    protected void initialize() {
        // Any marker file present in the cache directory sets bit 1.
        this.status |= (new File(this.env.getCacheDir(), LicenseManager.strings[5]).isFile() ? 1 : 0);
        this.loadBlockedCodes("", 2);
        // Blocked codes are loaded before stored state, so the key verification in loadFromText
        // already sees them.
        this.checkStoredState();
    }

    private void checkStoredState() {
        try {
            // The preferences are read before the record file, so the flags mask is restored
            // before applyAttributes combines the record's bits with it.
            this.loadPreferences(this.initialDay, this.firstRunDay);
            this.loadFromFile(14578L, this.status > 2);
            // The day codes are seeded from graceDays after both stores have had a chance to lower
            // it.
            this.recordDay(this.graceDays);
        }
        catch (RuntimeException ex) {}
    }

    @Override
    public boolean matches(final String s, final String s2) {
        this.log.delete(0, this.log.length());
        // A numeric code that yields a non-negative day count is accepted on its own. It sets the
        // day codes, saves and returns true without any key verification.
        if (this.acceptsNumericCode()) {
            final int remainingDays = new CodeValidator(s2).remainingDays();
            if (remainingDays >= 0) {
                this.recordDay(remainingDays);
                this.saveAll(this.getCodes());
                return true;
            }
        }
        // A copy of the unlock bits taken before verification. It is restored at the end whenever
        // the attempt fails, so a rejected key leaves no partial unlocks.
        final boolean[] array = new boolean[this.unlockBits.length];
        System.arraycopy(this.unlockBits, 0, array, 0, this.unlockBits.length);
        final SerialKey serialKey = new SerialKey(s, s2);
        // SerialKey is tried first and NormalizedKeyBuilder is the fallback. The reasons are
        // logged only when both fail.
        boolean verify = serialKey.verify(this.unlockBits, this.blockedCodes);
        if (!verify) {
            final NormalizedKeyBuilder normalizedKey = new NormalizedKeyBuilder(s, s2);
            verify = normalizedKey.verify(this.unlockBits, this.blockedCodes);
            if (!verify) {
                this.log.append(LicenseManager.strings[4]).append(serialKey.getFailureReason()).append("").append(normalizedKey.getFailureReason());
            }
        }
        if (verify) {
            this.applyUnlocks();
            // A key that verifies is still rejected if applyUnlocks does not leave the product
            // unlocked. In that case execution falls through to the restore.
            if (this.isUnlocked()) {
                this.licenseKey = s.trim();
                this.licenseEmail = s2.trim();
                // The code argument is the last index of character code 45 in the email, or -1 if
                // that character does not occur.
                this.writeRecord(this.licenseEmail.lastIndexOf(45), this.env.toString());
                return true;
            }
        }
        System.arraycopy(array, 0, this.unlockBits, 0, this.unlockBits.length);
        return false;
    }

    /**
     * The email attribute is required and the key attribute is optional. A stored key that passes
     * either verifier resets status to 0 and returns early, so the stored day values and bits are
     * not applied. A key that fails is logged and dropped, and then the attributes are applied.
     */
    private void loadFromText(final String s, final long code) {
        final NameRegistry attributes = new EntityParser(s).parse().parseValue();
        final Attribute keyAttribute = attributes.take(LicenseManager.strings[2]);
        this.licenseEmail = attributes.getRequired(LicenseManager.strings[1]).getValue();
        if (keyAttribute != null) {
            this.licenseKey = keyAttribute.getValue();
            this.log.append(LicenseManager.strings[6]).append(this.licenseKey).append("").append(this.licenseEmail);
            final SerialKey serialKey = new SerialKey(this.licenseKey, this.licenseEmail);
            if (serialKey.verify(this.unlockBits, this.blockedCodes)) {
                this.status = 0;
                return;
            }
            final NormalizedKeyBuilder normalizedKey = new NormalizedKeyBuilder(this.licenseKey, this.licenseEmail);
            if (normalizedKey.verify(this.unlockBits, this.blockedCodes)) {
                this.status = 0;
                return;
            }
            this.log.append(LicenseManager.strings[4]).append(serialKey.getFailureReason()).append("").append(normalizedKey.getFailureReason());
            this.licenseKey = null;
        }
        this.applyAttributes(attributes, code);
    }

    public long getTrialDays() {
        // A registered installation always reports 1; otherwise the value is the stored or derived
        // day count.
        return this.isRegistered() ? 1L : this.daysUsed;
    }

    @Override
    public final String describe() {
        return this.log.toString();
    }

    private void applyAttributes(final NameRegistry attributes, final long code) {
        final boolean debug = GameState3.debugMode;
        this.status |= ((attributes.take(LicenseManager.strings[7]) != null) ? 8 : 0);
        // Taking the max and min means stored values can only move lastCheckDay forward and
        // graceDays down, never the reverse.
        this.lastCheckDay = Math.max(this.lastCheckDay, attributes.getOrCreate("", Long.toString(this.lastCheckDay)).asLong());
        this.graceDays = Math.min(this.graceDays, attributes.getOrCreate("", Long.toString(this.graceDays)).asLong());
        for (int i = 0; i < this.licenseEmail.length(); ++i) {
            // Each unlock bit is the stored character's "not '0'" value XORed with the matching
            // flag. For example, character '1' with flag true gives false. Strings longer than 139
            // characters wrap around and overwrite earlier bits.
            this.unlockBits[i % 139] = (this.licenseEmail.charAt(i) != '0' != this.flags[i % this.flags.length]);
            if (debug) {
                break;
            }
        }
        // For example, with today at day 1000 and lastCheckDay at 870, the gap of 130 exceeds 120,
        // so graceDays returns to 15.
        if (this.currentDay() - this.lastCheckDay > 120L) {
            this.graceDays = 15L;
        }
    }

    /**
     * Bit 2 is set as soon as the file exists, even if reading it then fails. The file is read in
     * 1024-character chunks and parsed as a whole, and an IOException skips the parse.
     */
    private void loadFromFile(final long code, final boolean existing) {
        final boolean debug = GameState3.debugMode;
        final File file = new File(this.env.getCacheDir(), LicenseManager.strings[3]);
        final StringBuilder sb = new StringBuilder();
        if (file.isFile()) {
            this.status |= 2;
            try {
                final Reader fileReader = new FileReader(file);
                final char[] array = new char[1024];
                do {
                    final int read = fileReader.read(array);
                    if (read < 0 && !debug) {
                        break;
                    }
                    sb.append(array, 0, read);
                } while (!debug);
                fileReader.close();
                this.loadFromText(sb.toString(), code);
            }
            catch (IOException ex) {}
        }
    }

    /**
     * Slot 1 is always one less than slot 0. For example, n = 15 gives 15 and 14. refreshCodes
     * must run afterwards so the displayed codes match.
     */
    protected final void recordDay(final long n) {
        final long[] codes = this.getCodes();
        codes[0] = n;
        codes[1] = n - 1L;
        this.refreshCodes();
    }

    /**
     * Reads a single preferences entry under the node for Game's package. Any bit character other
     * than '0' sets its flag, with indexes wrapping at 73.
     */
    private void loadPreferences(final long day, final long startDay) {
        final boolean debug = GameState3.debugMode;
        final String value = Preferences.userNodeForPackage(Game.class).get("", null);
        if (value != null) {
            this.status |= 4;
            final NameRegistry attributes = new EntityParser(value).parse().parseValue();
            this.status |= ((attributes.take("") != null) ? 8 : 0);
            this.lastCheckDay = attributes.getOrCreate("", Long.toString(this.lastCheckDay)).asLong();
            this.graceDays = attributes.getOrCreate("", Long.toString(this.graceDays)).asLong();
            final String bits = attributes.getRequired("").getValue();
            for (int i = 0; i < bits.length(); ++i) {
                this.flags[i % this.flags.length] = (bits.charAt(i) != '0');
                if (debug) {
                    break;
                }
            }
            this.daysUsed = attributes.getOrCreate("", "").asLong();
        }
        // A missing or non-positive count is derived from the clock. For example, current day
        // 20000 gives 20000 - 14974 = 5026.
        if (this.daysUsed <= 0L) {
            this.daysUsed = System.currentTimeMillis() / 86400000L - 14974L;
        }
    }

    public String getKey() {
        // Returns an empty string rather than null when no key is held. getEmail, by contrast, can
        // return null before anything is loaded.
        return (this.licenseKey == null) ? "" : this.licenseKey;
    }

    public String getEmail() {
        return this.licenseEmail;
    }

    /**
     * Re-randomizes the mask and writes it together with lastCheckDay, the given code and daysUsed
     * as one entry in the preferences node that loadPreferences reads.
     */
    private void savePreferences(final long code, final Random random) {
        final boolean debug = GameState3.debugMode;
        this.randomizeFlags(random);
        final StringBuilder sb = new StringBuilder();
        for (final boolean b : this.flags) {
            sb.append(b ? "" : "");
            if (debug) {
                break;
            }
        }
        final IndentedWriter writer = new IndentedWriter(false);
        writer.setMark();
        writer.writeEntry(null, null);
        writer.writeNamedValue("", sb.toString());
        writer.writeNamedLong("", this.lastCheckDay);
        writer.writeNamedLong("", code);
        writer.writeNamedLong("", this.daysUsed);
        writer.closeEntry();
        writer.reformatFromMark(true);
        final Preferences node = Preferences.userNodeForPackage(Game.class);
        final String finish = writer.finish();
        node.put("", finish);
    }

    /**
     * When a key is held, only the key and email are written. Otherwise, all 139 unlock bits are
     * written combined with the current mask, along with lastCheckDay and the code.
     * applyAttributes undoes the masking with the same flags.
     */
    private void writeRecord(final long code, final String owner) {
        final boolean debug = GameState3.debugMode;
        final IndentedWriter writer = new IndentedWriter(false);
        writer.setMark();
        writer.writeEntry(null, null);
        record: {
            if (this.licenseKey != null) {
                writer.writeNamedValue(LicenseManager.strings[2], this.licenseKey);
                writer.writeNamedValue(LicenseManager.strings[1], this.licenseEmail);
                if (!debug) {
                    break record;
                }
            }
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 139; ++i) {
                sb.append(this.unlockBits[i] ^ this.flags[i % this.flags.length] ? "" : "");
                if (debug) {
                    break;
                }
            }
            writer.writeNamedValue(LicenseManager.strings[1], sb.toString());
            writer.writeNamedLong("", this.lastCheckDay);
            writer.writeNamedLong("", code);
        }
        writer.closeEntry();
        writer.reformatFromMark(true);
        try {
            // The cache directory is created first, so a save succeeds on a fresh install. Write
            // failures are ignored, which can leave no record file.
            this.env.getCacheDir().mkdirs();
            final Writer fileWriter = new FileWriter(new File(this.env.getCacheDir(), LicenseManager.strings[3]));
            fileWriter.write(writer.finish());
            fileWriter.close();
        }
        catch (IOException ex) {}
    }

    /** Gives up the licence: the key is forgotten, every bit goes off, and the record is written so. */
    public void release(final long[] codes) {
        this.licenseKey = null;
        this.clear();
        this.saveAll(codes);
    }

    /**
     * The order matters: savePreferences draws and stores the new mask before writeRecord combines
     * the unlock bits with that same mask. Only array[0] is used.
     */
    protected void saveAll(final long[] array) {
        this.savePreferences(array[0], new Random());
        this.writeRecord(array[0], this.toString());
    }

    protected long currentDay() {
        // Whole days since the Unix epoch, using integer division of milliseconds by 86,400,000.
        return System.currentTimeMillis() / 86400000L;
    }

    /**
     * Each line of the resource is split into tokens, and each trimmed token is parsed as an int.
     * Tokens that are not numbers are skipped, and an IOException stops loading, keeping the codes
     * read so far.
     */
    private void loadBlockedCodes(final String s, final int n) {
        final boolean debug = GameState3.debugMode;
        try {
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(GlobalState.class.getResourceAsStream(LicenseManager.strings[0])));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                for (final String s2 : line.split("")) {
                    try {
                        this.blockedCodes.add(Integer.parseInt(s2.trim()));
                    }
                    catch (NumberFormatException ex) {}
                    if (debug) {
                        break;
                    }
                }
                if (debug) {
                    break;
                }
            }
            bufferedReader.close();
        }
        catch (IOException ex) {}
    }

    protected final void refreshCodes() {
        final boolean debug = GameState3.debugMode;
        // The packer collects the bits named by codeTable[0] into one value, v.
        final BitPacker packer = new BitPacker(this);
        final int[] array = this.codeTable[0];
        for (int length = array.length, i = 0; i < length; ++i) {
            packer.appendIndexedBit(array[i]);
            if (debug) {
                break;
            }
        }
        this.displayCodes = new String[3];
        // With codes 15 and 14 and v = 3, the three strings are "17" (14 + 3), "12" (15 ^ 3) and
        // "13" (14 ^ 3).
        this.displayCodes[0] = String.valueOf(this.getCodes()[1] + packer.getValue());
        this.displayCodes[1] = String.valueOf(this.getCodes()[0] ^ packer.getValue());
        this.displayCodes[2] = String.valueOf(this.getCodes()[1] ^ packer.getValue());
    }

    // Decodes the obfuscated string table.
    static {
        // The default branch fills slot 0, cases 0 to 5 fill slots 1 to 6, and case 6 fills slot 7
        // and stops.
        final String[] decoded = new String[8];
        String s = "";
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            final char[] charArray = s.toCharArray();
            int pos = 0;
            if (charArray.length > 0) do {
                charArray[pos] ^= (char)((pos % 5 != 0) ? ((pos % 5 != 1) ? ((pos % 5 != 2) ? ((pos % 5 != 3) ? 20 : 72) : 74) : 63) : 114);
            } while (++pos < charArray.length);
            final String intern = new String(charArray).intern();
            switch (state) {
                case 0: {
                    decoded[slot] = intern;
                    slot = 2;
                    s = "";
                    state = 1;
                    continue;
                }
                case 1: {
                    decoded[slot] = intern;
                    slot = 3;
                    s = "";
                    state = 2;
                    continue;
                }
                case 2: {
                    decoded[slot] = intern;
                    slot = 4;
                    s = "";
                    state = 3;
                    continue;
                }
                case 3: {
                    decoded[slot] = intern;
                    slot = 5;
                    s = "";
                    state = 4;
                    continue;
                }
                case 4: {
                    decoded[slot] = intern;
                    slot = 6;
                    s = "";
                    state = 5;
                    continue;
                }
                case 5: {
                    decoded[slot] = intern;
                    slot = 7;
                    s = "";
                    state = 6;
                    continue;
                }
                case 6: {
                    decoded[slot] = intern;
                    break decode;
                }
                default: {
                    decoded[slot] = intern;
                    slot = 1;
                    s = "";
                    state = 0;
                    continue decode;
                }
            }
        }
        strings = decoded;
    }
}
