package alnodor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Key->{@link Node} registry. Each key is consumed via {@link #take} as it is read, and
 * {@link #assertEmpty} ensures nothing was left unread.
 */
public final class NameRegistry {
    private final Map<String, Node> entries = new LinkedHashMap<>();
    
    /** @param nodes initial map of key -> node */
    public NameRegistry(Map<String, Node> nodes) {
        entries.putAll(nodes);
    }
    
    /** Takes a required entry; throws {@link FormatException} if the key is missing. */
    public Node getRequired(String key) {
        Node node = take(key);
        if (node == null)
            throw FormatException.missingKey(key);
        return node;
    }
    
    /** Takes and removes {@code key}, or returns {@code null} if absent. */
    public Node take(String key) {
        Node node = entries.get(key);
        if (node != null)
            entries.remove(key);
        return node;
    }
    
    /** Takes {@code key} or returns a text node carrying {@code defaultText}. */
    public Node getOrCreate(String key, String defaultText) {
        Node node = take(key);
        if (node == null)
            node = new TextValue(defaultText);
        return node;
    }
    
    /** Takes {@code key}, falling back to a default text node, and returns its boolean value. */
    public boolean isFlagSet(String key) {
        Node node = getOrCreate(key, defaultText);
        return node.asBoolean();
    }
    
    /** Throws {@link FormatException} if any registered key has not been consumed. */
    public void assertEmpty() {
        if (!entries.isEmpty())
            throw FormatException.unreadKeys(entries.keySet().toString());
    }
    
    public List<String> keys() {
        return new ArrayList<>(entries.keySet());
    }
    
    private static final String defaultText = "".intern();
}
