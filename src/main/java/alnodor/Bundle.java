package alnodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values of settings: those put here, else those of the documents read into it (a setting's named value,
 * read back by the setting's serializer, or an entry whose key is the setting's name), else those of the parent.
 * A bundle read from a store writes itself back there on each change.
 */
public final class Bundle {
    private final Bundle parent;
    private final Map<Object, Object> values = new HashMap<>();
    private final List<Command> documents = new ArrayList<>();
    private final CacheBase store;

    public Bundle(Bundle parent, Command document, CacheBase store) {
        this.parent = parent;
        this.store = store;
        if (document != null) {
            add(document);
        }
    }

    /** The folder of the store this bundle was read from, where the games are saved. */
    public java.io.File getSaveDir() {
        return ((DiskCache) store).getCacheDir();
    }

    public void add(Command document) {
        documents.add(document);
    }

    public Object get(Object setting) {
        if (values.containsKey(setting)) {
            return values.get(setting);
        }
        String name = String.valueOf(setting);
        for (int i = documents.size() - 1; i >= 0; i--) {
            if (setting instanceof Setting && serializerOf((Setting) setting) != null) {
                Node node = documents.get(i).getAttributes().take(((Setting) setting).mnemonic());
                if (node != null) {
                    Object value = serializerOf((Setting) setting).read(node);
                    values.put(setting, value);
                    return value;
                }
            }
            for (Command entry : documents.get(i).getChildren()) {
                if (name.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        // A hand is sorted until the player picks another order; the welcome screen shows until turned off.
        return parent != null ? parent.get(setting) : setting == Setting.HAND_SORT_MODE ? SortMode.SORTED
                : setting == Setting.WELCOME_SCREEN ? Boolean.TRUE : null;
    }

    public void set(Object setting, Object value) {
        values.put(setting, value);
        save();
    }

    /** Writes every setting that has a value to the store the bundle was read from. */
    public void save() {
        if (store == null) {
            return;
        }
        IndentedWriter writer = store.openWriter();
        writer.writeEntry(null, null);
        for (Setting setting : Setting.values()) {
            Object value = get(setting);
            if (value != null && serializerOf(setting) != null) {
                serializerOf(setting).write(writer, setting, value);
            }
        }
        writer.closeEntry();
        store.saveRecord(writer.finish());
    }

    private static Serializer serializerOf(Setting setting) {
        switch (setting) {
        case CHAT_DIALOG_RECT: case FRAME_RECT:
            return Serializer.fallbackImpl;
        case HAND_SORT_MODE:
            return Serializer.cachedImpl;
        case LOGIN:
            return null; // the logins are kept for the session only: pairs do not read back yet
        case AUTO_LOGIN: case HAND_SORT_MANUAL_ROWS: case LAST_UPDATE_CHECK: case PREFERRED_ZOOM: case WELCOME_SCREEN_INT:
            return Serializer.lazyImpl;
        case BACKGROUND_PATH: case DEFAULT_PLAYER_NAME: case FEEDBACK_TEXT: case HELP: case IMPORT_DIRECTORY:
        case LANGUAGE: case UPDATE_CHECK: case UPDATE_SERVER: case VERSION:
            return Serializer.primaryImpl;
        default:
            return Serializer.defaultImpl;
        }
    }

    public void put(Object setting, Object value) {
        set(setting, value);
    }

    public void setAll(Map<?, ?> settings) {
        values.putAll(settings);
        save();
    }

    public void putString(Object setting, String value) {
        set(setting, value);
    }

    public String getString(Object setting) {
        return getString(setting, "");
    }

    public String getString(Object setting, String fallback) {
        Object value = get(setting);
        return value != null ? value.toString() : fallback;
    }

    public int getInt(Object setting) {
        Object value = get(setting);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(Object setting) {
        return isEnabled(setting);
    }

    public boolean isSet(Object setting) {
        return isEnabled(setting);
    }

    public boolean isEnabled(Object setting) {
        Object value = get(setting);
        return Boolean.TRUE.equals(value) || "true".equals(value);
    }
}
