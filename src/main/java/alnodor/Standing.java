package alnodor;

/** A player's entry at the table: who it is, where it sits and how it stands. */
public final class Standing {
    /** Totals over the games a player has played. */
    public static final class Stats {
        public int gamesPlayed;
        public int wins;
        public int rounds;
        public long totalScore;
    }

    private static final String[] KEYS = { "", "", "", "", "" };

    public String name;
    public String label = "";
    public String subtitle = "";
    /** The computer character this player is played by, or -1 for a person. */
    public int id = -1;
    public int seatIndex = -1;
    public int rank;
    public int place;
    public int round;
    public int version;
    public int cardRank;
    public boolean connected;
    public boolean locked;
    public long blockedUntil;
    public Stats stats = null;

    public Standing(String name) {
        this.name = name;
    }

    /** Reads an entry that {@link #serialize} wrote. */
    public Standing(NameRegistry data) {
        this.name = data.getRequired(KEYS[0]).asString();
        this.id = data.getOrCreate(KEYS[1], "-1").asInt();
        this.seatIndex = data.getOrCreate(KEYS[2], "-1").asInt();
        this.label = data.getOrCreate(KEYS[3], "").asString();
        this.subtitle = data.getOrCreate(KEYS[4], "").asString();
    }

    public boolean isComputer() {
        return id >= 0;
    }

    public boolean isSeated() {
        return seatIndex >= 0;
    }

    /** True once the player has a final place. */
    public boolean isFinished() {
        return place > 0;
    }

    public void serialize(IndentedWriter writer, boolean open) {
        if (open)
            writer.writeEntry(null, null);
        writer.writeNamedValue(KEYS[0], name);
        writer.writeNamedInt(KEYS[1], id);
        writer.writeNamedInt(KEYS[2], seatIndex);
        writer.writeNamedValue(KEYS[3], label);
        writer.writeNamedValue(KEYS[4], subtitle);
        if (open)
            writer.closeEntry();
    }
}
