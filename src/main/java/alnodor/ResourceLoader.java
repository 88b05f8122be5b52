/*
 * Adds a name-keyed registry of ElementHolder entries to an IconCache for the CARDSET resource
 * type, and runs each load on its own thread. startLoad turns a key into a cache key, wraps it
 * with a handler in a ResourceFetchTask, and starts a new thread whose name is fixed at class
 * load. loadByName does the same with a DefaultResultHandler built around this loader. The static
 * getHost and getOwner accessors expose the two constructor arguments.
 */
package alnodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ResourceLoader extends IconCache {
    private final Game owner;
    private final CacheBase host;
    /**
     * Keyed by entry.name, so registering a second entry with the same name replaces the first.
     */
    private final Map<String, ElementHolder> entries = new HashMap();
    private final ResultHandler listener = new DefaultResultHandler(this);
    private static final String threadName;

    static {
        // Decodes the thread name with a rotating XOR key
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        // This is the same alternating XOR-then-check loop used for the other fixed strings, with
        // its own five keys; it ends when index reaches limit and interns the result as the thread
        // name.
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int position = index;
                while (true) {
                    char ch = target[position];
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 63;
                            break;
                        case 1:
                            key = 68;
                            break;
                        case 2:
                            key = 5;
                            break;
                        case 3:
                            key = 106;
                            break;
                        default:
                            key = 26;
                            break;
                    }
                    target[position] = (char) (ch ^ key);
                    index++;
                    if (limit != 0) {
                        break;
                    }
                    target = buffer;
                    position = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                threadName = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }

    public ResourceLoader(Game owner, CacheBase host) {
        super(host, ResourceType.CARDSET);
        this.owner = owner;
        this.host = host;
    }

    public List<String> listKeys() {
        // Returns a new list, so callers can change it without touching the registry; its order
        // follows HashMap iteration and is unspecified.
        return new ArrayList(this.entries.keySet());
    }

    public ElementHolder findEntry(String key) {
        return this.entries.get(key);
    }

    @Override
    protected String toCacheKey(String key) {
        ElementHolder entry = this.entries.get(key);
        if (entry == null) {
            return key.toLowerCase(Locale.ENGLISH);
        } else {
            String name = ElementHolder.nameOf(entry);
            // 46 is the char code of '.'. A name like deck.png becomes deck, while .hidden keeps
            // its leading dot because a dotIndex of 0 is not stripped.
            int dotIndex = name.lastIndexOf(46);
            if (dotIndex > 0) {
                name = name.substring(0, dotIndex);
            }

            return name;
        }
    }

    public void startLoad(String key, ResultHandler handler) {
        // The key is resolved on the calling thread, before the new thread starts.
        String cacheKey = this.toCacheKey(key);
        ResourceFetchTask task = new ResourceFetchTask(this, cacheKey, handler);
        (new Thread(task, threadName)).start();
    }

    public void loadByName(String key) {
        this.startLoad(key, this.listener);
    }

    void register(ElementHolder entry) {
        this.entries.put(entry.name, entry);
    }

    static CacheBase getHost(ResourceLoader loader) {
        return loader.host;
    }

    static Game getOwner(ResourceLoader loader) {
        return loader.owner;
    }
}
