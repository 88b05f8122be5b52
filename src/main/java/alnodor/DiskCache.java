/*
 * Saves game data as files under a cache directory and loads resource packages for a Game. Every
 * save method goes through queueWrite, which keeps only the newest content per target file in
 * pendingWrites under lock and starts one background thread the first time anything is queued.
 * loadFile picks a loader by file-name suffix, and each loader registers parsed content with the
 * Game and records the file's parent directory in directoryByName. The open methods and loadIcon
 * look archives up in that map, so the matching loader must have run first. The static accessors
 * hand this private state to other classes in the package.
 */
package alnodor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class DiskCache extends CacheBase {
    /**
     * Root for every saved file, and the directory in which createUniqueFile makes new names.
     */
    private final File cacheDir;
    /**
     * listPackFiles searches two directory levels below this one.
     */
    private final File packDir;
    /**
     * Guards pendingWrites, writer, fileByKey and fileByGroup, and is handed out through getLock.
     */
    private final Object lock = new Object();

    /**
     * Null until the first queueWrite. Once setWriter resets it to null, the next queued write
     * starts a fresh thread.
     */
    private Thread writer = null;
    /**
     * Set whenever a loader catches a RuntimeException.
     */
    private boolean failed = false;

    /**
     * Maps each target file to its latest content. A second put for the same file replaces content
     * that has not been consumed yet, so only the newest version is kept.
     */
    private final Map<File, String> pendingWrites = new HashMap<>();
    /**
     * Filled by storeByKey and loadDocumentFile, so the same key reuses the same file across saves
     * and across restarts.
     */
    private final Map<String, File> fileByKey = new HashMap<>();
    private final Map<String, File> fileByGroup = new HashMap<>();
    /**
     * Keyed by the full file name including its suffix, which is the same string the open methods
     * build when they look up a directory.
     */
    private final Map<String, File> directoryByName = new HashMap<>();

    private static final String[] STRINGS;

    static {
        // Each entry is converted once at class load, and s(n) reads the result. Indexes 1 through
        // 20 are used elsewhere, so the table needs all 21 entries.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    // Reverses the XOR encoding of the string table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            // The mask cycles with period five over character positions. For example, index 7
            // gives 7 % 5 = 2, which selects mask 99.
            switch (n % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        // Interning makes equal table strings share one instance.
        return new String(chars).intern();
    }

    private static String s(int index) {
        return STRINGS[index];
    }

    public DiskCache(File cacheDir, File packDir) {
        super();
        // Setting.counter is shared state that is incremented here whenever Toggle.value is
        // non-zero. Several methods below branch on whether that counter is zero.
        int flags = Setting.counter;
        this.cacheDir = cacheDir;
        this.packDir = packDir;
        if (Toggle.value != 0) {
            flags++;
            Setting.counter = flags;
        }
    }

    public File[] listPackFiles() {
        File dir = new File(new File(packDir, s(7)), s(6));
        // Returns an empty array rather than null when the directory is absent, so callers can
        // iterate the result directly.
        return dir.isDirectory() ? dir.listFiles(new SuffixFilter(this, s(8))) : new File[0];
    }

    public File getCacheDir() { return cacheDir; }

    @Override
    IndentedWriter newWriter() { return new IndentedWriter(true); }

    @Override
    public Loader openLoader(Game game) {
        LoadTask task = new LoadTask(this, game);
        // The task is started here, so loading is already running before the caller uses the
        // returned Loader.
        task.start();
        return new ConditionalStep(this, task);
    }

    public Bundle readBundle() {
        Bundle bundle = new Bundle(null, null, this);
        // Before the cache directory exists the bundle stays empty. When the directory exists but
        // the file does not, readDocument still adds an empty Command.
        if (cacheDir.isDirectory()) {
            bundle.add(readDocument(new File(cacheDir, s(14))));
        }
        return bundle;
    }

    @Override
    void saveRecord(String data) {
        // This is the same file that readBundle reads back.
        File file = new File(cacheDir, s(14));
        // When Config3 is not ready, the record is written synchronously on the caller's thread
        // instead of being queued.
        if (Config3.instance.isReady()) {
            queueWrite(file, data);
            if (Setting.counter == 0) {
                return;
            }
        }
        writeFile(file, data);
    }

    @Override
    public void saveIndex(String data) {
        queueWrite(new File(cacheDir, s(18)), data);
    }

    @Override
    void storeByKey(String key, String content) {
        // All map and queue work happens under one lock, so two calls with the same key cannot
        // create two files.
        synchronized (lock) {
            if (content != null && Config3.instance.isReady()) {
                try {
                    File f = fileByKey.get(key);
                    if (f == null) {
                        // The suffix is the one loadFile sends to loadDocumentFile, so files
                        // created here are mapped back to their key on the next load.
                        f = createUniqueFile(key, s(11));
                        fileByKey.put(key, f);
                    }
                    queueWrite(f, content);
                    return;
                } catch (IOException ignored) {
                    if (Setting.counter == 0) return;
                }
            }
            // Reached with null content, when Config3 is not ready, or after a failed file
            // creation while the counter is non-zero. A null is queued for the key's known file,
            // and nothing happens if the key has no file yet.
            File f = fileByKey.get(key);
            if (f != null) queueWrite(f, null);
        }
    }

    @Override
    void saveSettings(String data) {
        queueWrite(new File(cacheDir, s(2)), data);
    }

    @Override
    void storeGroup(String groupName, String content) {
        int flags = Setting.counter;
        synchronized (lock) {
            if (content != null && Config3.instance.isReady()) {
                // A null group name always targets one fixed file instead of a generated one.
                if (groupName == null) {
                    queueWrite(new File(cacheDir, s(19)), content);
                    if (flags == 0) return;
                }
                try {
                    File f = fileByGroup.get(groupName);
                    if (f == null) {
                        f = createUniqueFile(groupName, s(20));
                        fileByGroup.put(groupName, f);
                    }
                    queueWrite(f, content);
                    return;
                } catch (IOException ignored) {
                    if (flags == 0) return;
                }
            }
            if (groupName != null) {
                File f = fileByGroup.get(groupName);
                if (f != null) queueWrite(f, null);
            }
        }
    }

    @Override
    void storeIndexed(int resourceId, String content) {
        // One file per id: id 42 produces s(16) + "42" + s(17).
        File f = new File(cacheDir, s(16) + resourceId + s(17));
        queueWrite(f, content);
    }

    @Override
    void saveLabel(String data) {
        queueWrite(new File(cacheDir, s(9)), data);
    }

    @Override
    StringResolver openDataStream(String resourceName) {
        String name = resourceName + s(13);
        // directoryByName returns null for names no loader recorded. File then treats the name as
        // a path on its own, relative to the working directory.
        File zip = new File(directoryByName.get(name), name);
        try {
            // The stream belongs to the returned ResourceArchive. An IOException, including a
            // missing file, yields null.
            return new ResourceArchive(new FileInputStream(zip));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    StringResolver openAltStream(String resourceName) {
        // This suffix is the one handled by loadPackageEntry, so only archives registered as
        // images are found here.
        String name = resourceName + s(12);
        File zip = new File(directoryByName.get(name), name);
        try {
            return new ResourceArchive(new FileInputStream(zip));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    Icon loadIcon(ResourceType type, String resourceName) {
        String filename = null;
        switch (type) {
            // The CARDSET and THEME suffixes match the ones recorded by loadPackageEntry and
            // loadTextFile respectively.
            case CARDSET: filename = resourceName + s(12); break;
            case THEME: filename = resourceName + s(13); break;
            default: break;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(new File(directoryByName.get(filename), filename));
            ZipEntry entry = zip.getEntry(s(15));
            if (entry != null) {
                InputStream in = zip.getInputStream(entry);
                // ImageIO.read consumes the whole entry before the finally block closes the
                // archive. It returns null when no registered reader understands the data, and
                // that null is passed through.
                BufferedImage img = ImageIO.read(in);
                return img == null ? null : new ImageIcon(img);
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (zip != null) {
                try { zip.close(); } catch (IOException ignored) { }
            }
        }
    }

    @Override
    StringResolver openStream(String resourceName) {
        // This suffix is the one loadNamedFile records for locales.
        String name = resourceName + s(1);
        File zip = new File(directoryByName.get(name), name);
        try {
            return new ResourceArchive(new FileInputStream(zip));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void deleteEntry(String resourceName) {
        // Deletes from cacheDir rather than the directory recorded for the name, and ignores
        // whether the delete succeeded.
        new File(cacheDir, resourceName + s(1)).delete();
    }

    @Override
    public void shutdownWriter() {
        Thread t;
        // The thread is only read under the lock and is joined outside it, so the writer can still
        // take the lock while it finishes.
        synchronized (lock) {
            t = writer;
        }
        if (t != null) {
            try {
                t.interrupt();
                // If the calling thread is interrupted while waiting, it stops waiting and
                // returns.
                t.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void queueWrite(File file, String data) {
        synchronized (lock) {
            // While paused, writes are dropped rather than deferred.
            if (Config3.instance.isPaused()) return;
            // Storing content for a file again before the writer takes it replaces the earlier
            // content.
            pendingWrites.put(file, data);
            if (writer == null) {
                writer = new Thread(new DeferredFileDeleter(this), s(10));
                writer.start();
            }
        }
    }

    private void writeFile(File file, String data) {
        try {
            // Parent directories are created first, so the first save works even before cacheDir
            // exists.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            Writer w = new OutputStreamWriter(out, java.nio.charset.StandardCharsets.UTF_8);
            w.write(data);
            w.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Builds a base from at most the first 16 characters of the description, lowercased, with
     * Config3 checks deciding which pieces are appended. It then tries base+suffix,
     * base+"1"+suffix, base+"2"+suffix and so on until createNewFile succeeds. An IOException from
     * createNewFile propagates to the caller.
     */
    private File createUniqueFile(String description, String suffix) throws IOException {
        int flags = Setting.counter;
        Config3 cfg = Config3.instance;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < description.length() && i < 16; i++) {
            char c = Character.toLowerCase(description.charAt(i));
            part: {
                if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
                    if (cfg.check(98)) sb.append(c);
                    if (!cfg.check(135)) break part;
                    sb.append(Character.digit(c, 26));
                    if (flags == 0) break part;
                }
                if (cfg.check(126)) sb.append(Character.forDigit(i, i));
                sb.append('_');
            }
            if (flags != 0) break;
        }
        int baseLen = sb.length();
        if (cfg.check(71)) cacheDir.mkdirs();
        int counter = 0;
        while (true) {
            if (counter > 0) sb.append("").append(counter);
            sb.append(suffix);
            File candidate = new File(cacheDir, sb.toString());
            if (candidate.createNewFile()) {
                if (!cfg.check(51)) {
                    return new File(candidate, sb.toString());
                }
                if (cfg.check(5)) {
                    return candidate;
                }
                if (cfg.check(37)) {
                    candidate.getParentFile();
                }
            }
            // Truncating back to baseLen makes each attempt append only one counter and not grow
            // the previous one.
            sb.delete(baseLen, sb.length());
            counter++;
        }
    }

    private Command readDocument(File file) {
        try {
            InputStream in = new FileInputStream(file);
            Command doc = new EntityParser(in).parse();
            return doc;
        } catch (FileNotFoundException e) {
            // A missing file gives an empty Command, so readBundle works on the first run.
            return new Command(null, null);
        }
    }

    /**
     * Returns the UTF-8 text of entry s(5), read in 512-character chunks. Returns null when the
     * archive has no such entry or cannot be read.
     */
    private String readZipText(File file) {
        int flags = Setting.counter;
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            ZipEntry entry = zip.getEntry(s(5));
            if (entry != null) {
                InputStream in = zip.getInputStream(entry);
                Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[512];
                while (true) {
                    int n = reader.read(buf);
                    if (n < 0 && flags == 0) break;
                    sb.append(buf, 0, n);
                    if (flags == 0) continue;
                    break;
                }
                return sb.toString();
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (zip != null) {
                try { zip.close(); } catch (IOException ignored) { }
            }
        }
    }

    public void loadFile(Game game, File file) {
        int flags = Setting.counter;
        // The checks run in a fixed order. When the counter is zero, the first matching suffix
        // wins and the remaining checks are skipped.
        if (file.getName().endsWith(s(12))) {
            loadPackageEntry(game, file);
            if (flags == 0) return;
        }
        if (file.getName().endsWith(s(13))) {
            loadTextFile(game, file);
            if (flags == 0) return;
        }
        if (file.getName().endsWith(s(1))) {
            loadNamedFile(game, file);
            if (flags == 0) return;
        }
        if (file.getName().endsWith(s(11))) {
            loadDocumentFile(game, file);
        }
    }

    private void loadPackageEntry(Game game, File file) {
        try {
            String text = readZipText(file);
            if (text != null) {
                // The text is wrapped with a prefix holding the archive's file name, so the parsed
                // document carries that name.
                text = s(4) + file.getName() + s(3) + text + "";
                Command doc = new EntityParser(text).parse();
                game.getImages().register(new ElementHolder(doc));
                synchronized (directoryByName) {
                    directoryByName.put(file.getName(), file.getParentFile());
                }
            }
        } catch (RuntimeException ex) {
            game.getLogger().log(ex);
            failed = true;
        }
    }

    private void loadTextFile(Game game, File file) {
        try {
            String text = readZipText(file);
            if (text != null) {
                text = s(4) + file.getName() + s(3) + text + "";
                Command doc = new EntityParser(text).parse();
                game.getThemes().register(new GameSettings(doc));
                synchronized (directoryByName) {
                    directoryByName.put(file.getName(), file.getParentFile());
                }
            }
        } catch (RuntimeException ex) {
            game.getLogger().log(ex);
            failed = true;
        }
    }

    private void loadNamedFile(Game game, File file) {
        try {
            String name = file.getName();
            // The locale name is the file name with every occurrence of the suffix removed.
            game.getLocaleManager().addLocale(name.replace(s(1), ""));
            synchronized (directoryByName) {
                directoryByName.put(name, file.getParentFile());
            }
        } catch (RuntimeException ex) {
            game.getLogger().log(ex);
            failed = true;
        }
    }

    private void loadDocumentFile(Game game, File file) {
        try {
            Command doc = readDocument(file);
            game.getItemRegistry().loadOne(doc);
            // Records the document's own key, so a later storeByKey for that key overwrites this
            // file.
            fileByKey.put(doc.getKey(), file);
        } catch (RuntimeException ex) {
            game.getLogger().log(ex);
            failed = true;
        }
    }

    // --- Static accessors ---
    static Object getLock(DiskCache dc) {
        return dc.lock;
    }

    static Map getPendingWrites(DiskCache dc) {
        return dc.pendingWrites;
    }

    static Thread setWriter(DiskCache dc, Thread t) {
        dc.writer = t;
        return t;
    }

    static void writeFileFor(DiskCache dc, File f, String data) {
        dc.writeFile(f, data);
    }

    static File getPackDir(DiskCache dc) {
        return dc.packDir;
    }

    static File cacheDirOf(DiskCache dc) {
        return dc.cacheDir;
    }

    static Command readDocumentOf(DiskCache dc, File f) {
        return dc.readDocument(f);
    }

    static boolean setFailed(DiskCache dc, boolean val) {
        dc.failed = val;
        return val;
    }

    static void loadDocumentFor(DiskCache dc, Game g, File f) {
        dc.loadDocumentFile(g, f);
    }

    static Map getFileByGroup(DiskCache dc) {
        return dc.fileByGroup;
    }

    /**
     * Delegates to loadTextFile, which registers themes.
     */
    static void loadNamedFor(DiskCache dc, Game g, File f) {
        dc.loadTextFile(g, f);
    }

    static void loadPackageFor(DiskCache dc, Game g, File f) {
        dc.loadPackageEntry(g, f);
    }

    /**
     * Delegates to loadNamedFile, which adds a locale.
     */
    static void loadBundleFor(DiskCache dc, Game g, File f) {
        dc.loadNamedFile(g, f);
    }
}
