package alnodor;

/** A toolbar button of the game's menus; see {@link Flags}. */
public abstract class ActionBase extends Flags {
    public static int flag;
    public static int flowFlag;
    public static int guard;
    public static int highlightOnSelect;
    public static int mode;

    protected ActionBase(Game game, String captionKey, String tipKey) {
        super(game, captionKey, tipKey);
    }
}
