package alnodor;

import java.util.Locale;

// Pages of the web site that the program opens or reports.
public enum Screen {
    TABLES, GAME, BUYNOW, LOSTKEY, MEMBERS, MEMBERNOW, UPGRADE_MEMBERSHIP, TRANSLATOR, ERROR318;

    // The site's address is not known to this build.
    private static final String WEB_DOMAIN = "";

    public static String getWebDomain() {
        return WEB_DOMAIN;
    }

    public String getUrl(long days) {
        return "https://" + getWebDomain() + "/" + name().toLowerCase(Locale.ROOT) + "?days=" + days;
    }
}
