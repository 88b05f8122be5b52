package alnodor;

/** Game record entry: a player has gone out; the scoring mode tells whether the game ends now or after one more round. */
public final class GameRules extends GameMove {
    private static final String PLAYER = "player";
    private static final String MODE = "mode";
    private final int playerId;
    private final ScoringMode scoringMode;

    GameRules(ScoringMode scoringMode, int playerId) {
        this.playerId = playerId;
        this.scoringMode = scoringMode;
    }

    GameRules(ElementReader reader) {
        NameRegistry attributes = reader.getAttributes();
        this.playerId = attributes.getRequired(PLAYER).asInt();
        this.scoringMode = ScoringMode.valueOf(attributes.getRequired(MODE).asString());
    }

    @Override
    public void writeBody(IndentedWriter writer) {
        writer.writeNamedValue(LayoutBase.strings[10], LayoutBase.strings[3]);
        writer.writeNamedInt(PLAYER, playerId);
        writer.writeNamedValue(MODE, scoringMode.name());
    }

    // Shown by ModePanel in its dialog; changes nothing by itself.
    @Override
    public void applyTo(Game game) {
        applyWithListener(game, new ActionTask(game, new PanelAction(this, game, game)));
    }

    @Override
    public void applyToBoard(Config config) {
    }

    static int getPlayerId(GameRules rules) {
        return rules.playerId;
    }

    static ScoringMode getScoringMode(GameRules rules) {
        return rules.scoringMode;
    }
}
