package alnodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values of settings: those put here, else those of the documents read into it (an entry whose key
 * is the setting's name), else those of the parent.
 */
public final class Bundle {
    private final Bundle parent;
    private final Map<Object, Object> values = new HashMap<>();
    private final List<Command> documents = new ArrayList<>();

    public Bundle(Bundle parent, Command document) {
        this.parent = parent;
        if (document != null) {
            add(document);
        }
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
            for (Command entry : documents.get(i).getChildren()) {
                if (name.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return parent != null ? parent.get(setting) : null;
    }

    public void set(Object setting, Object value) {
        values.put(setting, value);
    }

    public void put(Object setting, Object value) {
        set(setting, value);
    }

    public void setAll(Map<?, ?> settings) {
        values.putAll(settings);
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
