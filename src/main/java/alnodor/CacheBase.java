package alnodor;

import javax.swing.Icon;

/**
 * The store of the game's files: records, settings, resource archives and icons, written in the background.
 */
public abstract class CacheBase implements Queue {

    abstract IndentedWriter newWriter();

    abstract void saveRecord(String data);

    public abstract void saveIndex(String data);

    abstract void storeByKey(String key, String content);

    abstract void saveSettings(String data);

    abstract void storeGroup(String groupName, String content);

    abstract void storeIndexed(int resourceId, String content);

    abstract void saveLabel(String data);

    abstract StringResolver openDataStream(String resourceName);

    abstract StringResolver openAltStream(String resourceName);

    abstract Icon loadIcon(ResourceType type, String resourceName);

    abstract StringResolver openStream(String resourceName);

    public abstract void deleteEntry(String resourceName);

    /** The saved settings. */
    public abstract Bundle readBundle();

    public final IndentedWriter openWriter() {
        return newWriter();
    }

    public final void store(String data) {
        saveIndex(data);
    }

    /** Stores the content under the key; null content removes the entry. */
    public final void write(String key, String content) {
        storeByKey(key, content);
    }

    public final StringResolver lookup(String resourceName) {
        return openStream(resourceName);
    }

    public final StringResolver resolve(String resourceName) {
        return openStream(resourceName);
    }
}
