/*
 * Checks which added language LocaleUtil.parseLocale returns for a tag: case is ignored, a region
 * falls back to its bare language, a bare language finds a regional one, and an unknown tag
 * follows the default locale.
 */
package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** A language asked for by tag is matched to the best of the languages the game has. */
class LanguageChoiceTest {

    @Test
    void tagIsMatchedToAvailableLanguage() {
        LocaleUtil languages = new LocaleUtil(null, null);
        languages.addLocale("de");
        languages.addLocale("pt-BR");
        languages.addLocale("fr-CA");

        assertEquals(new Locale("pt", "BR"), languages.parseLocale("PT-br"));
        assertEquals(new Locale("de"), languages.parseLocale("de-AT"));
        assertEquals(new Locale("fr", "CA"), languages.parseLocale("fr"));

        // The default locale is shared by the whole JVM, so the finally block restores it for
        // later tests.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("de", "CH"));
            // "xx" matches no added language, so the default de-CH leads to the added de.
            assertEquals(new Locale("de"), languages.parseLocale("xx"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    void languageWithRenamedCodeIsFound() {
        LocaleUtil languages = new LocaleUtil(null, null);
        // Java's Locale has long turned he and id into iw and in.
        languages.addLocale("he");
        languages.addLocale("id");
        assertEquals(new Locale("he"), languages.parseLocale("he"));
        assertEquals(new Locale("id"), languages.parseLocale("id-ID"));
    }
}
