/*
 * Tracks the locales that can be chosen, resolves requested tags to one of them with fallbacks,
 * and starts loading a chosen locale. The set begins with the fallback locale and grows through
 * addLocale. parseLocale and find search only this set, comparing languages after mapping Java's
 * legacy language codes back to ISO ones. Loading runs on a new thread, except for the fallback
 * language with no country, which is applied at once.
 */
package alnodor;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the set of available locales, loads them and provides parsing helpers.
 */
public class LocaleUtil {

    private final Game game;
    private final CacheBase cache;
    private final Set<Locale> locales = new HashSet<Locale>();

    public static final Locale FALLBACK;
    private static final Map<String, String> languageAliases;
    public final LocaleApplier applier = new DefaultLocaleApplier(this);
    private static final String[] STRINGS;

    public LocaleUtil(Game game, CacheBase cache) {
        this.game = game;
        this.cache = cache;
        // Seeding the set with the fallback keeps it non-empty, so parseLocale can always end on a
        // locale that is listed.
        locales.add(FALLBACK);
    }

    public Collection<Locale> getLocales() {
        return Collections.unmodifiableSet(locales);
    }

    public void load(Locale locale, LocaleApplier applier) {
        // This case calls the applier directly with null as its second argument and starts no
        // thread.
        if (languageOf(locale).equals(STRINGS[0]) && locale.getCountry().isEmpty()) {
            applier.apply(locale, null);
            return;
        }
        LocaleLoadTask task = new LocaleLoadTask(this, locale, applier);
        Thread thread = new Thread(task, STRINGS[1]);
        thread.start();
    }

    public static String toTag(Locale locale) {
        StringBuilder tag = new StringBuilder(languageOf(locale));
        if (!locale.getCountry().isEmpty()) {
            tag.append("").append(locale.getCountry());
        }
        return tag.toString();
    }

    public void load(Locale locale) {
        load(locale, applier);
    }

    public void loadTag(String tag) {
        load(parseLocale(tag), applier);
    }

    public Locale parseLocale(String str) {
        String language = str.toLowerCase(Locale.ENGLISH);
        String country = "";
        // Only a five-character "xx-YY" form is split: "pt-BR" gives language pt and country BR.
        // Any other string is used whole as a lower-cased language with an empty country.
        if (str.length() == 5 && str.charAt(2) == '-') {
            language = str.substring(0, 2).toLowerCase(Locale.ENGLISH);
            country = str.substring(3, 5).toUpperCase(Locale.ENGLISH);
        }
        // Search order: exact country, then no country, then any country of that language. The
        // same order is repeated with the system default locale, and FALLBACK is the last resort.
        Locale result = find(language, country);
        if (result != null) return result;
        result = find(language, "");
        if (result != null) return result;
        result = find(language, null);
        if (result != null) return result;

        Locale defaultLocale = Locale.getDefault();
        language = languageOf(defaultLocale);
        result = find(language, defaultLocale.getCountry());
        if (result != null) return result;
        result = find(language, "");
        if (result != null) return result;
        result = find(language, null);
        if (result != null) return result;

        return FALLBACK;
    }

    private Locale find(String language, String country) {
        for (Locale locale : locales) {
            // Both sides go through languageOf, so a legacy code and its ISO form count as the
            // same language.
            if (!languageOf(locale).equals(languageOf(new Locale(language)))) {
                continue;
            }
            // A null country accepts the first locale of the language in the set's iteration
            // order, which a HashSet does not fix.
            if (country == null || locale.getCountry().equals(country)) {
                return locale;
            }
        }
        return null;
    }

    private static String languageOf(Locale locale) {
        String language = locale.getLanguage();
        if (languageAliases.containsKey(language)) {
            language = languageAliases.get(language);
        }
        return language;
    }

    /**
     * Uses the same "xx-YY" split as parseLocale. It is synchronized on this instance, and
     * duplicates collapse in the set.
     */
    synchronized void addLocale(String name) {
        String lang = name.toLowerCase(Locale.ENGLISH);
        String country = "";
        if (name.length() == 5 && name.charAt(2) == '-') {
            lang = name.substring(0, 2).toLowerCase(Locale.ENGLISH);
            country = name.substring(3, 5).toUpperCase(Locale.ENGLISH);
        }
        locales.add(new Locale(lang, country));
    }

    static {
        STRINGS = new String[] { decode(""), decode(""), decode("") };
        FALLBACK = new Locale(STRINGS[0]);
        languageAliases = new HashMap<String, String>();
        // Where the Locale constructor reports a language code other than the ISO code it was
        // given, that reported code is mapped back to the ISO one.
        for (String iso : Locale.getISOLanguages()) {
            String lang = new Locale(iso).getLanguage();
            if (!lang.equals(iso)) {
                languageAliases.put(lang, iso);
            }
        }
    }

    // Undoes the XOR masking of the string constants.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the first file whose lower-cased name splits into two parts with the locale's
     * language first. Otherwise it returns the last file whose first part equals the fallback's
     * language string, then the first file. An empty array yields null.
     */
    public static File pickFile(File[] files, Locale locale) {
        String lang = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        File fallback = null;
        for (File file : files) {
            String[] parts = file.getName().toLowerCase(Locale.ENGLISH).split(STRINGS[2]);
            if (parts.length == 2 && parts[0].equals(lang)) {
                return file;
            }
            if (parts.length == 2 && parts[0].equals(STRINGS[0])) {
                fallback = file;
            }
        }
        if (fallback == null && files.length > 0) {
            fallback = files[0];
        }
        return fallback;
    }

    static CacheBase cacheOf(LocaleUtil l) {
        return l.cache;
    }

    static Game gameOf(LocaleUtil l) {
        return l.game;
    }

}
