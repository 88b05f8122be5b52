package alnodor;

/**
 * A player taking a seat: who it is, the games it played in this session and its last result.
 */
abstract class GameState {
    private Standing standing;
    private boolean connected;
    private Result result;
    private int wins;
    private int points;
    private int gamesPlayed;
    private static final String[] KEYS = {"".intern(), "".intern(), "".intern()};

    protected GameState(Standing standing, Result result) {
        this.standing = standing;
        this.result = result;
    }

    protected GameState(GameState other, Result result) {
        this(other.standing, result);
    }

    abstract GameState copy();

    public boolean isComputer() {
        return false;
    }

    /** The adaptive level of a computer player, or null. */
    public AdaptiveLevel getState() {
        return null;
    }

    AdaptiveLevel getLevel() {
        return getState();
    }

    boolean isLevelGame() {
        return getLevel() != null;
    }

    void reset(Rack2 state) {
    }

    /** The join number of the player in the seat; a new number means a new player. */
    int getTurn() {
        return standing.cardRank;
    }

    /** Takes the player's newer table entry. */
    void update(Standing newer) {
        standing = newer;
    }

    boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** A computer seat plays without a connection. */
    boolean isActive() {
        return isComputer();
    }

    int getScore() {
        return points;
    }

    int getTiles() {
        return wins;
    }

    int getMelds() {
        return gamesPlayed;
    }

    /** Goes back to the record a {@link Rack2#snapshot} saved. */
    void restore(SlotState saved) {
        points = saved.first;
        wins = saved.second;
        gamesPlayed = saved.third;
    }

    /** Adds a finished game with the seat's score to its record. */
    void apply(Rack2 rack, int score, boolean realtime) {
        points += score;
        gamesPlayed++;
    }

    /** Counts a game that was changed on the way as played, without a score. */
    void commit(Rack2 rack) {
        gamesPlayed++;
    }

    /** Takes over the session record of the player who had the seat before. */
    protected final void inheritFrom(GameState other) {
        wins = other.wins;
        points = other.points;
        gamesPlayed = other.gamesPlayed;
    }

    void copyFrom(GameState other) {
        inheritFrom(other);
        result = other.result;
    }

    public abstract void saveTo(IndentedWriter writer, String tag);

    protected final void writeAttributes(IndentedWriter writer) {
        writer.writeNamedInt(KEYS[0], wins);
        writer.writeNamedInt(KEYS[1], points);
        writer.writeNamedInt(KEYS[2], gamesPlayed);
    }

    protected final void readAttributes(NameRegistry attributes) {
        wins = attributes.getRequired(KEYS[0]).asInt();
        points = attributes.getRequired(KEYS[1]).asInt();
        gamesPlayed = attributes.getRequired(KEYS[2]).asInt();
    }

    public int getId() {
        return standing.id;
    }

    public Standing getStanding() {
        return standing;
    }

    public String getName() {
        return standing.name;
    }

    public int getWins() {
        return wins;
    }

    public int getPoints() {
        return points;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public boolean hasResult() {
        return result != null;
    }

    public Result getResult() {
        return result;
    }
}
