/*
 * Holds a computer opponent's opening state: four tile slots, the slot index chosen as the
 * opening, and whether that choice came straight from the rack. planOpening either takes the
 * rack's winner or deals random tiles to the playable slots, and with AgentFlags.active false it
 * redeals until the highest rank is held by exactly one slot, which becomes openingValue. writeTo
 * stores openingValue, the opened flag and each tile's encoding under the three names in strings,
 * and the Command constructor reads those same names back, so the two must change together.
 * registerWith attaches a TurnStartTask for this player to the game's view.
 */
package alnodor;

import java.util.List;
import java.util.Random;

public final class ComputerPlayer implements GameAgent {

    /**
     * Slot indices from the rack's getPlayableIndices are used directly into this four-element
     * array, so they must lie in 0..3.
     */
    private final Constants[] tiles = new Constants[4];
    private int openingValue = 0;
    private boolean opened = false;
    private final Random random = new Random();
    /**
     * Field names for persistence: index 1 names openingValue, index 0 the opened flag, and index
     * 2 the tile list.
     */
    private static final String[] strings = {decode(""), decode(""), decode("")};

    // Reverses the rotating XOR applied to the stored key strings.
    private static String decode(final String encoded) {
        // Each character is XORed with a key chosen by its index modulo five, and the result is
        // interned so equal strings share one instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ComputerPlayer() {
        for (int n = 0; n < tiles.length; n++) {
            // With AgentFlags.active false every slot starts with the same rank-1 SUIT0 tile, so
            // slots that planOpening never deals still serialise as a tile.
            tiles[n] = Constants.of(Constants.SUIT0, 1);
            if (AgentFlags.active) {
                break;
            }
        }
    }

    public void planOpening(final Rack2 rack) {
        // A negative getWinner means the rack named no winner; a non-negative result is taken as
        // the opening slot and sets opened.
        openingValue = rack.getWinner();
        if (openingValue >= 0) {
            opened = true;
            if (!AgentFlags.active) {
                return;
            }
        }
        int tieCount = 0;
        final Integer[] possibleColors = Constants.suits();
        final int[] possibleValues = Constants.ranks();

        do {
            int maxValue = 0;
            Constants piece;
            int value;
            for (final Integer i : rack.getPlayableIndices()) {
                // One draw in 53 on average yields a joker counted as rank 14; all other draws
                // pick a random suit and rank from the Constants tables.
                if (random.nextInt(53) == 0) {
                    piece = Constants.joker();
                    value = 14;
                    if (AgentFlags.active) {
                        piece = Constants.of(possibleColors[random.nextInt(possibleColors.length)], possibleValues[random.nextInt(possibleValues.length)]);
                        value = piece.getRank();
                    }
                } else {
                    piece = Constants.of(possibleColors[random.nextInt(possibleColors.length)], possibleValues[random.nextInt(possibleValues.length)]);
                    value = piece.getRank();
                }
                tiles[i] = piece;
                // Example: ranks 5, 9, 9 in slots 0, 1, 2. Slot 1 raises the max to 9, sets
                // tieCount to 1 and openingValue to 1; slot 2 equals 9, so tieCount becomes 2 and
                // the whole deal repeats. openingValue keeps the first slot that reached the max.
                if (value > maxValue) {
                    maxValue = value;
                    tieCount = 1;
                    openingValue = i;
                    if (!AgentFlags.active) {
                        continue;
                    }
                }
                if (value == maxValue) {
                    tieCount++;
                }
                if (AgentFlags.active) {
                    break;
                }
            }
        } while (tieCount > 1);
    }

    public int getOpeningValue() {
        return openingValue;
    }

    Constants getTile(final int index) {
        return tiles[index];
    }

    static boolean isOpened(final ComputerPlayer player) {
        return player.opened;
    }

    public void registerWith(final Game game) {
        game.getView().attach(new TurnStartTask(this, game));
    }

    @Override
    public void writeTo(final IndentedWriter output) {
        output.writeEntry(null, null);
        output.writeNamedInt(strings[1], openingValue);
        output.writeNamedFlag(strings[0], opened);
        output.writeOpen(strings[2]);
        output.newSection();
        // An empty slot is written as empty text so each entry's position still matches its slot
        // index when read back.
        for (final Constants tile : tiles) {
            output.writeText((tile == null) ? "" : tile.encode());
            if (AgentFlags.active) {
                break;
            }
        }
        output.trimSection();
        output.closeEntry();
    }

    public ComputerPlayer(final Command operation) {
        final NameRegistry record = operation.getRegistry();
        openingValue = record.getRequired(strings[1]).asInt();
        opened = record.isFlagSet(strings[0]);
        final List<Node> stateNodes = record.getRequired(strings[2]).children();
        // Child n of the tile node restores slot n, in the same order writeTo emits them.
        for (int n = 0; n < tiles.length; n++) {
            final String text = stateNodes.get(n).text();
            if (!stateNodes.isEmpty()) {
                tiles[n] = Constants.parse(text);
            }
            if (AgentFlags.active) {
                break;
            }
        }
    }

}
