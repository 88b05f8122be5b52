package alnodor;

// The application as seen by its screens: opens help pages and web links.
public interface AppHost {

    AppHost asHost();

    void openHelp(HelpTopic helpPage);

    void openLink(Screen url);

    boolean isOffline();
}
