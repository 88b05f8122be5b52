/*
 * A Hand rule under which only the most recently added tile may be placed, and only while the
 * configured phase is active and the target group accepts that tile. Reset and placement are
 * passed on to the phase. Submitting a group checks the phase first, then, for any group that does
 * not hold exactly one tile, runs a configured command whose result decides.
 */
package alnodor;

public final class MoveRule extends Hand {

  private static final String[] STRINGS;

  public MoveRule(Config config) {
    super(config);
  }

  public MoveRule(Config config, MoveRule copy) {
    super(config, copy);
  }

  @Override
  public String describe() {
    return STRINGS[0];
  }

  @Override
  public boolean canPlace(TilePiece tile, TileGroup group) {
    // An inactive phase blocks every placement.
    if (!config.getPhase().isActive()) {
      return false;
    }
    if (tiles.isEmpty()) {
      return false;
    }
    // Only the last tile can be placed, so with tiles [A, B] only B qualifies, and an empty list
    // allows nothing.
    if (!tile.equals(tiles.get(tiles.size() - 1))) {
      return false;
    }
    return group.canAddTile(tiles.get(tiles.size() - 1));
  }

  @Override
  protected void reset() {
    config.getPhase().onClear();
  }

  @Override
  protected void apply(TilePiece piece) {
    config.getPhase().onPlace(piece);
  }

  @Override
  public boolean canSubmit(TileGroup group) {
    if (!config.getPhase().canAddAll(group.getTiles())) {
      return false;
    }
    boolean valid = true;
    // A single-tile group passes once the phase accepts it; every other size also needs
    // handleCommand to succeed.
    if (group.size() != 1) {
      valid = config.handleCommand(STRINGS[1]);
    }
    return valid;
  }

  MoveRule(Config config, String name) {
    super(config, name);
  }

  static {
    // XOR-decodes the stored texts with a five-byte repeating key
    String[] decoded = new String[2];
    String[] encoded = {"", ""};
    for (int index = 0; index < 2; index++) {
      char[] chars = encoded[index].toCharArray();
      int length = chars.length;
      int i = 0;
      if (length > 0) do {
        int key;
        switch (i % 5) {
          case 0:
            key = 40;
            break;
          case 1:
            key = 73;
            break;
          case 2:
            key = 61;
            break;
          case 3:
            key = 87;
            break;
          default:
            key = 88;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      } while (length > i);
      decoded[index] = new String(chars).intern();
    }
    STRINGS = decoded;
  }
}
