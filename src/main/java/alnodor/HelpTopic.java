package alnodor;

import java.util.Locale;

// Help pages that a dialog can open.
public enum HelpTopic {
    DLG_TABLE_PLAYERS, CONTENTS;

    public String getPath() {
        return name().toLowerCase(Locale.ROOT);
    }
}
