/*
 * Represents a computer-controlled seat whose extra state is an AdaptiveLevel holding a value and
 * a limit. A seat can take over from a previous seat, reusing that seat's level object, or be
 * duplicated through copy(). It can also be rebuilt by load() from the value and limit that
 * saveTo() writes. Beyond the base class, reset() and copyFrom() deal only with the level's limit.
 */
package alnodor;

/**
 * Stores information about the computer player in a seat
 */
final class PlayerSeat extends GameState {
    /**
     * Constructor.
     *
     * @param newStanding    standing of the player in this seat
     * @param otherPlayer    previous player of the seat, whose level is reused if it is a PlayerSeat
     */
    public PlayerSeat(Standing newStanding, GameState otherPlayer) {
        super(newStanding, null);
        // When the previous occupant is also a computer seat, its attributes and its level object
        // itself are taken over. The level's value is then switched to the new standing's id;
        // otherwise a fresh level is created below.
        if (otherPlayer instanceof PlayerSeat) {
            inheritFrom(otherPlayer);
            this.level = ((PlayerSeat) otherPlayer).level;
            this.level.setValue(newStanding.id);
            // With Config.debugLevel nonzero, execution continues and the taken-over level is
            // replaced by a fresh one for the new id.
            if (Config.debugLevel == 0) {
                return;
            }
        }
        this.level = new AdaptiveLevel(newStanding.id);
    }

    private PlayerSeat(PlayerSeat other) {
        super(other, null);
        inheritFrom(other);
        // A new AdaptiveLevel is built from the other seat's level, so the copy and the original
        // do not hold the same level object.
        this.level = new AdaptiveLevel(other.level);
    }

    private PlayerSeat(int level, int levelLimit) {
        super(new Standing(STRINGS[2]), null);
        this.level = new AdaptiveLevel(level, levelLimit);
    }

    @Override
    GameState copy() {
        return new PlayerSeat(this);
    }

    @Override
    public boolean isComputer() {
        return true;
    }

    @Override
    public AdaptiveLevel getState() {
        return this.level;
    }

    @Override
    void reset(Rack2 state) {
        this.level.resetLimit();
    }

    @Override
    void copyFrom(GameState other) {
        super.copyFrom(other);
        // The cast requires other to be a PlayerSeat; any other GameState makes this throw
        // ClassCastException.
        this.level.copyLimitFrom(((PlayerSeat) other).level);
    }

    @Override
    public void saveTo(IndentedWriter writer, String tag) {
        writer.writeEntry(tag, STRINGS[2]);
        writeAttributes(writer);
        // The value and limit are written under the same attribute names that load() requires, so
        // the two methods must change together.
        writer.writeNamedInt(STRINGS[1], this.level.getValue());
        writer.writeNamedInt(STRINGS[0], this.level.getLimit());
        writer.closeEntry();
    }

    static PlayerSeat load(ElementReader in) {
        NameRegistry attributes = in.getAttributes();
        int value = attributes.getRequired(STRINGS[1]).asInt();
        int limit = attributes.getRequired(STRINGS[0]).asInt();
        // The standing here is named with STRINGS[2], the same string saveTo() writes as the entry
        // value. The remaining attributes are restored by readAttributes afterwards.
        PlayerSeat playerSeat = new PlayerSeat(value, limit);
        playerSeat.readAttributes(attributes);
        return playerSeat;
    }

    private AdaptiveLevel level;
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", ""};
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // unmask every character
            if (chars.length > 0) do {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            } while (position < chars.length);
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
    }
}
