/*
 * Holds a setting string that is either a custom value or, when the custom value is empty, a
 * localized message looked up from the game's message bundle. It registers itself as a locale
 * listener when constructed, so a locale switch re-resolves the default text while a non-empty
 * custom value is left as it is. On each change, listeners receive the previously resolved text
 * together with the newly resolved one, and currentValue is then updated to match.
 */
package alnodor;

import java.util.HashSet;
import java.util.Set;

public final class ObservedSetting implements Handler
{
    private final Game settings;
    private String customValue;
    private String currentValue;
    private final Set<ValueListener> listeners;
    private static final String defaultKey;
    
    // Decodes the XOR-masked string constant
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] source = chars;
        int mode;
        if (length == 1) {
            mode = 0;
        } else {
            mode = 1;
        }
        while (true) {
            if (mode == 0) {
                char[] target = source;
                int position = index;
                while (true) {
                    char c = target[position];
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 31;
                            break;
                        case 1:
                            key = 17;
                            break;
                        case 2:
                            key = 99;
                            break;
                        case 3:
                            key = 16;
                            break;
                        default:
                            key = 52;
                            break;
                    }
                    target[position] = (char) (c ^ key);
                    index++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    target = source;
                    position = limit;
                }
                mode = 1;
                continue;
            }
            if ((limit = limit) <= index) {
                String s = new String(source).intern();
                int position = limit;
                defaultKey = s;
                break;
            }
            mode = 0;
        }
    }
    
    public ObservedSetting(final Game settings, final String customValue) {
        this.listeners = new HashSet<ValueListener>();
        this.settings = settings;
        this.customValue = customValue;
        // currentValue caches the last resolved text so that the next change can report it as the
        // old value; customValue must not be null, since isEmpty is called on it.
        this.currentValue = this.resolveValue();
        this.settings.getMessages().addLocaleListener(this);
    }
    
    @Override
    public void handle(final MessageBundle messageBundle) {
        // When a custom value is set, a locale change leaves the visible text as it was, so
        // listeners are not told.
        if (this.customValue.isEmpty()) {
            this.notifyListeners(this.currentValue);
            this.currentValue = this.resolveValue();
        }
    }
    
    public String resolveValue() {
        if (this.customValue.isEmpty()) {
            // The lookup is repeated on every call rather than cached, so it reflects the bundle's
            // current locale.
            return this.settings.getMessages().format2(ObservedSetting.defaultKey, 15L);
        }
        return this.customValue;
    }
    
    public void setValue(final String customValue) {
        this.customValue = customValue;
        // Listeners are notified before currentValue is overwritten; swapping these two steps
        // would hand listeners the new text as both the old and the new value. Setting the same
        // value again still notifies.
        this.notifyListeners(this.currentValue);
        this.currentValue = this.resolveValue();
    }
    
    public void addListener(final ValueListener valueListener) {
        this.listeners.add(valueListener);
    }
    
    private void notifyListeners(final String s) {
        final int guard = Deck.loopGuard;
        for (final ValueListener valueListener : this.listeners) {
            // resolveValue runs once per listener, so each listener sees the text resolved at the
            // moment it is called.
            valueListener.onValueChanged(s, this.resolveValue());
            if (guard != 0) {
                break;
            }
        }
    }
}
