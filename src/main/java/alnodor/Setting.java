/*
 * Keys of the saved preferences; each key is saved under its constant name in lower case, so
 * renaming a constant changes the key that is written and read.
 */
package alnodor;

import java.util.Locale;

/** The keys of the saved preferences. */
public enum Setting {
    ARRANGE_BEFORE_ZOOM,
    AUTO_LOGIN,
    AUTO_TIDY_TABLE,
    BACKGROUND_PATH,
    BACKGROUND_SHOW,
    CHAT_DIALOG_RECT,
    DEFAULT_PLAYER_NAME,
    EULA_AGREED,
    FEEDBACK_TEXT,
    FRAME_RECT,
    HAND_OPTION_DRAW_MANUAL,
    HAND_SORT_MANUAL_KEEPTIDY,
    HAND_SORT_MANUAL_ROWS,
    HAND_SORT_MODE,
    HAND_SORT_SORT_BY_SUIT,
    HAND_SORT_SORT_ISO_DUPS,
    HAND_SORT_SORT_ISO_MELDS,
    HELP,
    HIDE_MENU,
    IMPORT_DIRECTORY,
    LANGUAGE,
    LAST_UPDATE_CHECK,
    LOGIN,
    PREFERRED_ZOOM,
    UPDATE_CHECK,
    UPDATE_SERVER,
    USE_LOGIN_NAME,
    VERSION,
    WELCOME_SCREEN,
    WELCOME_SCREEN_INT;

    public static int counter;
    public static int debugLevel;
    public static int flag;
    public static int guardFlag;

    /** The name this setting is saved under. */
    public String mnemonic() {
        return name().toLowerCase(Locale.ENGLISH);
    }
}
