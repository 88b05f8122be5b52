package alnodor;

/**
 * Sets the application language to the default locale
 */
class LanguageInit extends KeyBindingHandler
{
    final KeyActionBinder owner7;

    /**
     * Initializes the handler
     */
    LanguageInit(KeyActionBinder owner)
    {
        super(owner, null);
        this.owner7 = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void afterKeyStroke()
    {
        KeyActionBinder.appOf(this.owner7).getPreferences().set
            (Setting.LANGUAGE,LocaleUtil.toTag(LocaleUtil.FALLBACK));
        KeyActionBinder.appOf(this.owner7).getLocaleManager().load
            (LocaleUtil.FALLBACK);
    }
}
