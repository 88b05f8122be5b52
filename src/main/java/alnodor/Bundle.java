package alnodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values of settings, with the documents they were read from; values not set here come from the parent.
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

    public Object get(Setting setting) {
        if (values.containsKey(setting)) {
            return values.get(setting);
        }
        return parent != null ? parent.get(setting) : null;
    }

    public void put(Object setting, Object value) {
        values.put(setting, value);
    }

    public int getInt(Setting setting) {
        Object value = get(setting);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean isEnabled(Setting setting) {
        return Boolean.TRUE.equals(get(setting));
    }
}
