package alnodor;

/** Game record entry: the turn of a player ended with the given outcome. */
public final class ResultEvent extends GameMove {
    private static final String PLAYER = "player";
    private static final String OUTCOME = "outcome";
    private final int player;
    private final Outcome outcome;

    public ResultEvent(int player, Outcome outcome) {
        this.player = player;
        this.outcome = outcome;
    }

    ResultEvent(ElementReader reader) {
        NameRegistry attributes = reader.getAttributes();
        this.player = attributes.getRequired(PLAYER).asInt();
        this.outcome = Outcome.valueOf(attributes.getRequired(OUTCOME).asString());
    }

    @Override
    public void writeBody(IndentedWriter writer) {
        writer.writeNamedValue(LayoutBase.strings[10], LayoutBase.strings[1]);
        writer.writeNamedInt(PLAYER, player);
        writer.writeNamedValue(OUTCOME, outcome.name());
    }

    // The outcome follows from the moves already applied; the entry only records it.
    @Override
    public void applyTo(Game game) {
    }

    // A turn ended by its timer: the player's phase ends it as it stands.
    @Override
    public void applyToBoard(Config config) {
        if (config.getCurrentPlayer() == player) {
            config.getPhase().execute();
        }
    }
}
