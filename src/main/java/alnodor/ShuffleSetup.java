/*
 * A game move that recycles the discard pile. On construction it takes a board snapshot from the
 * Config, moves every discard except the last into the snapshot's draw pile and shuffles that
 * pile. applyToBoard later copies both of the snapshot's piles onto the owner's board. applyTo
 * hands the work to a ShuffleApplyTask through applyWithListener. writeBody saves the snapshot
 * under a named section, and the package-private constructor rebuilds the snapshot from that
 * section.
 */
package alnodor;

import java.util.Collections;
import java.util.List;

public final class ShuffleSetup extends GameMove {

    private final GameSnapshot state;


    public ShuffleSetup(Config owner) {
        this.state = prepareState(owner);
    }

    private GameSnapshot prepareState(Config owner) {
        // The recycling works on the snapshot returned by copyBoard; applyToBoard is what later
        // writes the result onto the board.
        final GameSnapshot state = owner.copyBoard(owner);
        final List sets = state.getDiscardPile().getItems();
        // With zero or one discards there is nothing to move, and the shuffle is skipped as well.
        // For example, discards [A,B,C] and draw [D] become draw [D,A,B] (shuffled) and discards
        // [C].
        if (sets.size() > 1) {
            // Move all but the last discarded tile into the draw pile and shuffle it.
            final List pieces = state.getDrawPile().getItems();
            pieces.addAll(sets.subList(0, sets.size() - 1));
            // removeAll matches by equals against the whole draw pile, so it must run after
            // addAll, once the moved items are in it.
            sets.removeAll(pieces);
            // The order depends on the host's Random, so the same Random state gives the same
            // order.
            Collections.shuffle(pieces, owner.getHost().getRandom());
        }
        return state;
    }

    @Override
    public void applyTo(final Game owner) {
        applyWithListener(owner, new ShuffleApplyTask(this, owner));
    }

    @Override
    public void applyToBoard(Config owner) {
        // Both piles are replaced wholesale with the snapshot's contents, not merged.
        owner.getBoard().getDiscardPile().getItems().clear();
        owner.getBoard().getDiscardPile().getItems().addAll(this.state.getDiscardPile().getItems());
        owner.getBoard().getDrawPile().getItems().clear();
        owner.getBoard().getDrawPile().getItems().addAll(this.state.getDrawPile().getItems());
    }

    @Override
    public void writeBody(IndentedWriter target) {
        // The reading constructor looks up labels[0], so the section name opened here must stay
        // the same.
        target.writeNamedValue(labels[2], labels[1]);
        target.writeOpen(labels[0]);
        state.write(target);
    }

    ShuffleSetup(Config owner, ElementReader container) {
        final ElementReader reader =
                container.getRegistry().getRequired(labels[0]).getDelegate();
        state = new GameSnapshot(owner, reader);
    }


    private static final String[] labels = {
            decode(""),
            decode(""),
            decode(""),
    };

    /**
     * Gives package code read access to the snapshot.
     */
    static GameSnapshot getState(ShuffleSetup shuffleSetup) {
        return shuffleSetup.state;
    }

    // Strings are stored XOR-masked.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
