/*
 * Localized text store. UTF-8 line-based property text is parsed into a key-to-text map: a default
 * map is loaded at construction, and load builds a copy of the defaults with a locale source laid
 * over it. Lookups fall back to the key itself. Numbered placeholders between an opening and a
 * closing marker are either substituted with arguments or split into literal text and argument
 * indices, while dates and sorting use the current locale. A locale change calls the registered
 * locale handlers directly, then queues a LocaleChangeNotifier with SwingUtilities.invokeLater.
 * Text handlers reach other classes only through a static accessor.
 */
package alnodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public final class MessageBundle
{
    /**
     * Parsed once in the constructor and never reassigned; load copies it so locale entries
     * override the defaults instead of replacing them.
     */
    private final Map<String, String> defaultStrings;
    /**
     * Either the default map itself or an overlaid copy made by load; get and containsKey read
     * whichever one is current.
     */
    private Map<String, String> strings;
    private Locale locale;
    /**
     * Both listener sets are synchronized wrappers. load iterates over a copy, so a handler can
     * change the set while it is being called.
     */
    private Set<Handler> localeListeners;
    private Set<Handler> textListeners;


    public MessageBundle(final StreamSource defaultSource)
    {
        int mode = Element.mode;
        defaultStrings = new HashMap<String, String>();
        this.localeListeners = Collections.synchronizedSet(new HashSet<Handler>());
        this.textListeners = Collections.synchronizedSet(new HashSet<Handler>());
        strings = defaultStrings;
        try {
            // An IOException while reading the defaults aborts construction as a RuntimeException.
            loadProperties(defaultStrings, new InputStreamReader(defaultSource.openStream(), StandardCharsets.UTF_8));
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        // The initial locale is built from a table entry; load replaces it.
        locale = new Locale(MessageBundle.messageKeys[5]);
        if (Switches.active != 0) {
            mode++;
            Element.mode = mode;
        }
    }

    /**
     * Swaps the text map and the locale, then notifies handlers. A RuntimeException from reading
     * the source leaves the locale unchanged.
     */
    public void load(final Locale locale, final StreamSource source)
    {
        final int mode = Element.mode;
    selectStrings:
        {
            // In mode 0, a null source switches back to the shared default map without copying or
            // reading anything.
            if (source == null) {
                strings = defaultStrings;
                if (mode == 0) {
                    break selectStrings;
                }
            }
            // The copy comes first so that keys absent from the locale source keep their default
            // text.
            strings = new HashMap<String, String>(defaultStrings);
            try {
                loadProperties(strings, new InputStreamReader(source.openStream(), StandardCharsets.UTF_8));
            }
            catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        this.locale = locale;
        // Handlers run on the caller's thread, before the notifier is queued for the Swing event
        // thread.
        for (final Iterator<Handler> iterator = new HashSet<Handler>(localeListeners).iterator(); iterator.hasNext();) {
            final Handler handler = iterator.next();
            handler.handle(this);
            if (mode != 0) {
                break;
            }
        }
        SwingUtilities.invokeLater(new LocaleChangeNotifier(this));
    }

    public String get(final String key)
    {
        final String string = strings.get(key);
        // A missing key returns the key itself, never null.
        return string == null ? key : string;
    }

    public boolean containsKey(final String key)
    {
        return strings.containsKey(key);
    }

    /**
     * Each argument i replaces every occurrence of placeholder number i+1, which is built from the
     * opening marker, the one-based number and the closing marker. With two arguments, placeholder
     * 1 gets arguments[0] and placeholder 2 gets arguments[1]. A null argument throws
     * NullPointerException at toString.
     */
    public String format2(final String key, final Object... arguments)
    {
        final int mode = Element.mode;
        // With no arguments, the text comes back with its placeholders untouched.
        if (arguments.length == 0) {
            return this.get(key);
        }
        String string = this.get(key);
        int i = 0;
        while (i < arguments.length) {
            string = string.replace(MessageBundle.messageKeys[3] + (i + 1) + MessageBundle.messageKeys[2], arguments[i].toString());
            ++i;
            if (mode != 0) {
                break;
            }
        }
        return string;
    }

    public String formatDate(final Date date, final int dateStyle, final int timeStyle)
    {
        return DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale).format(date);
    }

    /**
     * Returns a list of literal strings mixed with Integer argument indices. The number after the
     * opening marker is decremented, so text with one placeholder numbered 2 between two literals
     * gives [literal, 1, literal]. Each marker is skipped as two characters.
     */
    public List<Object> splitPlaceholders(final String key)
    {
        final int mode = Element.mode;
        final List<Object> result = new ArrayList<Object>();
        final String string = this.get(key);
        int start = 0;
        do {
            int end = string.indexOf(MessageBundle.messageKeys[3], start);
            if (end < 0 && mode == 0) {
                break;
            }
            // Empty text between two adjacent placeholders is not added.
            if (end > start) {
                result.add(string.substring(start, end));
            }
            start = end + 2;
            end = start;
            // The index is the run of digits right after the opening marker.
            while (Character.isDigit(string.charAt(end))) {
                ++end;
                if (mode != 0) {
                    break;
                }
            }
            result.add(Integer.parseInt(string.substring(start, end)) - 1);
            // The closing marker is searched from the digit start; if it is missing, a
            // RuntimeException naming the key is thrown.
            start = string.indexOf(MessageBundle.messageKeys[2], start);
            if (start < 0) {
                throw new RuntimeException(MessageBundle.messageKeys[4] + key);
            }
            start += 2;
        } while (mode == 0);
        // Text after the last placeholder is kept unless it is empty.
        if (start < string.length()) {
            result.add(string.substring(start));
        }
        return result;
    }

    /**
     * Sorts the caller's list in place with a collator for the locale, falling back to an English
     * collator if getting one throws.
     */
    public void sortStrings(final List<String> strings, final boolean sorted)
    {
        final int mode = Element.mode;
        Collator coll;
        try {
            coll = Collator.getInstance(locale);
        }
        catch (RuntimeException re) {
            coll = Collator.getInstance(Locale.ENGLISH);
        }
        // When sorted is true, the collator is applied directly to the original strings.
        if (sorted) {
            Collections.sort(strings, coll);
            if (mode == 0) {
                return;
            }
        }
        // Otherwise strings are compared by their lowercase forms and mapped back. Inputs with the
        // same lowercase form all come back as the one stored last, so "A" and "a" return as two
        // copies of "a", and the list size is unchanged.
        final Map<String, String> sortMap = new HashMap<String, String>();
        final List<String> sortedStrings = new ArrayList<String>(strings.size());
        for (final String string : strings) {
            final String str = string.toLowerCase(locale);
            sortMap.put(str, string);
            sortedStrings.add(str);
            if (mode != 0) {
                break;
            }
        }
        Collections.sort(sortedStrings, coll);
        // The list is cleared and refilled, so it must be mutable.
        strings.clear();
        for (final String s : sortedStrings) {
            strings.add(sortMap.get(s));
            if (mode != 0) {
                break;
            }
        }
    }

    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Reads the source line by line, updating the current key and value and storing the pair after
     * every line, so a later entry for the same key replaces an earlier one. The reader is closed
     * after the last line.
     */
    private void loadProperties(final Map<String, String> target, final Reader source) throws IOException
    {
        final int mode = Element.mode;
        boolean comment = false;
        final BufferedReader reader = new BufferedReader(source);
        String key = "";
        String value = "";
        String line;
        while ((line = reader.readLine()) != null) {
            // A line starting with the comment marker sets the comment flag and, in mode 0, is
            // skipped.
            if (line.startsWith(MessageBundle.messageKeys[6])) {
                comment = true;
                if (mode == 0) {
                    continue;
                }
            }
            if (comment && !line.startsWith("")) {
                continue;
            }
            comment = false;
        parseLine:
            {
                if (line.startsWith("")) {
                    final String[] parts = line.substring(1).split("", 2);
                    if (parts.length == 2) {
                        key = parts[0].trim();
                        value = parts[1].trim();
                    }
                    if (mode == 0) {
                        break parseLine;
                    }
                }
                // Continuation line: append to the current value
                if (value.length() > 0) {
                    // A single space joins continuation text to a value that is not empty.
                    value += " ";
                }
                value += line.trim();
            }
            // Put after every line, so the map holds the latest accumulated value for the current
            // key.
            target.put(key, value);
            if (mode != 0) {
                break;
            }
        }
        reader.close();
    }

    public void addLocaleListener(final Handler handler)
    {
        this.localeListeners.add(handler);
    }

    public void addTextListener(final Handler handler)
    {
        this.textListeners.add(handler);
    }

    /**
     * Removes the handler from both sets, whichever one it was added to.
     */
    public void removeListener(final Handler handler)
    {
        this.localeListeners.remove(handler);
        this.textListeners.remove(handler);
    }

    /**
     * Gives other classes the live text-listener set, not a copy.
     */
    static Set getTextListeners(final MessageBundle messageBundle)
    {
        return messageBundle.textListeners;
    }

    /**
     * Seven entries; the code here uses them as the default locale name, the placeholder opening
     * and closing markers, the error prefix and the comment marker.
     */
    private static final String[] messageKeys;

    // Decodes the string table.
    static {
        // The first pass fills slot 0, states 0 to 5 fill slots 1 to 6, and state 5 publishes the
        // table.
        final String[] table = new String[7];
        int index = 0;
        String encoded = "";
        int state = -1;
    decode:
        while (true) {
            final int current = state;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos = 0;
            final int end = length;
            int phase;
            if (length == 1) {
                phase = 0;
            }
            else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int at = pos;
                    while (true) {
                        final char c = chars[at];
                        int mask;
                        // The mask for each character depends on its position modulo five.
                        switch (pos % 5) {
                            case 0:
                                mask = 51;
                                break;
                            case 1:
                                mask = 65;
                                break;
                            case 2:
                                mask = 18;
                                break;
                            case 3:
                                mask = 30;
                                break;
                            default:
                                mask = 36;
                                break;
                        }
                        chars[at] = (char) (c ^ mask);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    final String decoded = new String(chars).intern();
                    switch (current) {
                        case 0: {
                            table[index] = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        }
                        case 1: {
                            table[index] = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        }
                        case 2: {
                            table[index] = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        }
                        case 3: {
                            table[index] = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        }
                        case 4: {
                            table[index] = decoded;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue decode;
                        }
                        case 5: {
                            table[index] = decoded;
                            messageKeys = table;
                            break decode;
                        }
                        default: {
                            table[index] = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                        }
                    }
                }
                phase = 0;
            }
        }
    }
}
