/*
 * Keeps Move entries by key in memory and writes each change through to a CacheBase store. Keys
 * present after loading a Command tree are marked saved. For a saved key, store keeps the loaded
 * entry and takes only the new label and tag, and saveOne writes just the basics. Every public
 * method locks the registry, so calls from different threads run one at a time.
 */
package alnodor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ItemRegistry {
    private final CacheBase storage;
    private final Map<String, Move> entries = new HashMap<String, Move>();
    /**
     * store never adds to this set; a key leaves it only through remove or reset.
     */
    private final Set<String> savedKeys = new HashSet<String>();
    /**
     * Child node name that makes loadOne treat a node as a header.
     */
    private static final String HEADER_NAME = decode("");

    // String literals are stored XOR-masked with a five-byte key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ItemRegistry(CacheBase storage) {
        this.storage = storage;
    }

    /**
     * For a saved key, the entry already held is the base and only its label and tag come from the
     * argument. A new key is stored as given. Either way the result is written out at once.
     */
    public synchronized void store(Move settings) {
        if (this.savedKeys.contains(settings.getKey())) {
            SettingsBuilder builder = new SettingsBuilder(this.entries.get(settings.getKey()));
            builder.setLabel(settings.getLabel());
            builder.setTag(settings.getTag());
            settings = builder.toSettings();
        }

        this.entries.put(settings.getKey(), settings);
        this.saveOne(settings);
    }

    /**
     * Unknown keys are ignored. A known key leaves memory and the saved set, and null is written
     * under it.
     */
    public synchronized void remove(String key) {
        if (this.entries.remove(key) != null) {
            this.savedKeys.remove(key);
            this.deleteStored(key);
        }
    }

    public synchronized Move getEntry(String key) {
        return this.entries.get(key);
    }

    public synchronized boolean hasRule(String key) {
        return this.entries.containsKey(key);
    }

    /**
     * The view is read-only but backed by the live key set, so it shows later changes, and
     * iterating it is not covered by the registry lock.
     */
    public synchronized Collection<String> getKeys() {
        return Collections.unmodifiableCollection(this.entries.keySet());
    }

    public synchronized boolean isSaved(String key) {
        return this.savedKeys.contains(key);
    }

    /**
     * Clearing first forgets keys missing from the new tree, and nothing is written to the store
     * here.
     */
    synchronized void reset(Command rootNode) {
        this.entries.clear();
        this.savedKeys.clear();
        this.loadAll(rootNode);
    }

    /**
     * Every key present afterwards is marked saved, including any added earlier through store.
     */
    synchronized void loadAll(Command rootNode) {
        int flag = Setting.flag;
        for (Command child : rootNode.getChildren()) {
            this.loadOne(child);
            if (flag != 0) {
                break;
            }
        }

        this.savedKeys.addAll(this.entries.keySet());
    }

    /**
     * A header only relabels an entry that is already loaded, so it must follow the rule node with
     * the same key. A header for an unknown key is dropped.
     */
    synchronized void loadOne(Command node) {
        if (HEADER_NAME.equals(node.getName())) {
            StringTriple header = RuleTables.readHeader(node);
            Move existing = this.entries.get(header.getFirst());
            if (existing != null) {
                SettingsBuilder builder = new SettingsBuilder(existing);
                builder.setLabel(header.getSecond());
                builder.setTag(header.getThird());
                Move updated = builder.toSettings();
                this.entries.put(updated.getKey(), updated);
            }

            if (Setting.flag == 0) {
                return;
            }
        }

        // Any other node is read as a full rule set and replaces an entry with the same key.
        Move settings = RuleTables.readRules(node);
        this.entries.put(settings.getKey(), settings);
    }

    public synchronized void saveAll() {
        int flag = Setting.flag;
        for (Move settings : this.entries.values()) {
            this.saveOne(settings);
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Opens a fresh writer for each entry: saved keys get the basics, new keys get the full rules.
     * The finished text is written under the entry's key.
     */
    private synchronized void saveOne(Move settings) {
        IndentedWriter writer = this.storage.openWriter();
        if (this.isSaved(settings.getKey())) {
            RuleTables.writeBasics(writer, settings);
            if (Setting.flag != 0) {
                RuleTables.writeRules(writer, settings, true);
            }
        } else {
            RuleTables.writeRules(writer, settings, true);
        }

        this.storage.write(settings.getKey(), writer.finish());
    }

    private synchronized void deleteStored(String key) {
        this.storage.write(key, null);
    }
}
