package alnodor;

import java.util.Locale;

/**
 * Interface for applying locale changes.
 */
public interface LocaleApplier {

    public void apply(Locale locale, StringResolver resolver);
}
