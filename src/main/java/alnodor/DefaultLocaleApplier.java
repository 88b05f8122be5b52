package alnodor;

import java.util.Locale;

/**
 * Puts a loaded language into the game's message bundle; no resolver means the built-in language.
 */
final class DefaultLocaleApplier implements LocaleApplier {

    private static final String[] KEYS = { "" };

    private final LocaleUtil locales;

    DefaultLocaleApplier(LocaleUtil locales) {
        this.locales = locales;
    }

    @Override
    public void apply(Locale locale, StringResolver resolver) {
        NamedResource source = resolver == null ? null : resolver.resolve(KEYS[0]);
        LocaleUtil.gameOf(locales).getMessages().load(locale, source);
    }
}
