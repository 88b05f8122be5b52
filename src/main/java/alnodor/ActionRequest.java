package alnodor;

/** The event that asks the server for the actions after the one it names, for the named player. */
final class ActionRequest extends Element2 {
    private static final String[] NAMES = new String[]{"", "", ""};
    private final long after;
    private final String player;

    ActionRequest(long after, String player) {
        super(NAMES[0]);
        this.after = after;
        this.player = player;
    }

    @Override
    protected void writeTo(IndentedWriter writer) {
        writer.writeNamedLong(NAMES[1], after);
        writer.writeNamedValue(NAMES[2], player);
    }
}
