package alnodor;

/**
 * Sets the application language to the default locale
 */
class LanguageInit extends KeyBindingHandler
{
    final Controller owner7;

    /**
     * Initializes the handler
     */
    LanguageInit(Controller owner)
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
        Controller.appOf(this.owner7).getSettings().set
            (Setting.LANGUAGE,LocaleUtil.toSetting(LocaleUtil.DEFAULT_LOCALE));
        Controller.appOf(this.owner7).getLocalizer().setLocale
            (LocaleUtil.DEFAULT_LOCALE,null);
    }
}
