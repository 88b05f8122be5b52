/*
 * Keeps one shared instance for each suit-and-rank pair plus a single joker, all built once in the
 * static block. of, joker and parse return these shared instances, so tiles of equal value are the
 * same object. encode packs the suit above the low four bits that hold the rank, and parse reads
 * that packing back from a hex string.
 */
package alnodor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A tile value: a suit and a rank, or the joker.
 */
public final class Constants {
    public static final Integer SUIT0 = 0;
    public static final Integer SUIT1 = 1;
    public static final Integer SUIT2 = 2;
    public static final Integer SUIT3 = 3;
    public static final Integer JOKER_SUIT = 4;

    private static final Integer[] SUITS;
    private static final Set<Integer> SUIT_SET;
    private static final String[] SUIT_CODES;
    private static final int[] RANKS;
    private static final Constants[][] TILES;
    private static final Constants JOKER;

    private final Integer suit;
    private final int rank;
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

    private Constants(Integer suit, int rank) {
        this.suit = suit;
        this.rank = rank;
    }

    public Integer getSuit() {
        return suit;
    }

    public int getRank() {
        return rank;
    }

    public boolean isJoker() {
        return suit == JOKER_SUIT;
    }

    public String encode() {
        // The suit goes above the low four bits and the rank into them: suit 2, rank 11 gives 2 <<
        // 4 | 11 = 43 (hex 2b), and the joker gives 4 << 4 | 0 = 64.
        int value = this.suit << 4 | this.rank;
        return String.format(STRINGS[3], value);
    }

    public static Constants parse(String value) {
        try {
            int nibble = Integer.parseInt(value, 16);
            // Tracing "2b": 43 >> 4 & 7 = 2 and 43 & 15 = 11, giving of(2, 11). Suit 4 returns the
            // joker whatever the rank. Suits 5 to 7, or rank 0 with suits 0 to 3, reach of and
            // throw IllegalArgumentException.
            int suit = nibble >> 4 & 7;
            int rank = nibble & 15;
            if (suit == JOKER_SUIT) {
                return joker();
            }
            return of(suit, rank);
        } catch (NumberFormatException e) {
            // Non-hex input surfaces as an unchecked RuntimeException wrapping the parse failure.
            throw new RuntimeException(e);
        }
    }

    public static Constants of(Integer suit, int rank) {
        // Valid suits are 0 to 3, bounded by the four suit codes. Ranks 1 to 13 sit at index rank
        // - 1, so rank 1 is TILES[suit][0].
        if (suit < 0 || suit >= SUIT_CODES.length) {
            throw new IllegalArgumentException(STRINGS[0] + suit);
        }
        if (rank < 1 || rank > 13) {
            throw new IllegalArgumentException(STRINGS[1] + rank);
        }
        return TILES[suit][rank - 1];
    }

    public static Constants joker() {
        return JOKER;
    }

    public static Integer[] suits() {
        // Copies are returned so callers cannot alter the shared tables. The suit and rank getters
        // give the same kind of protection.
        return Arrays.copyOf(SUITS, SUITS.length);
    }

    public static Set<Integer> suitSet() {
        return new HashSet<Integer>(SUIT_SET);
    }

    public static int[] ranks() {
        return Arrays.copyOf(RANKS, RANKS.length);
    }

    static {
        SUITS = new Integer[] { SUIT0, SUIT1, SUIT2, SUIT3 };
        SUIT_SET = new HashSet<Integer>(Arrays.asList(SUITS));
        SUIT_CODES = new String[] { "", "", "", "" };
        RANKS = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
        // Fills a 4 by 13 table, 52 instances in all. The int suitIndex is boxed to the Integer
        // suit field.
        TILES = new Constants[SUITS.length][13];
        int suitIndex = 0;
        while (suitIndex < SUITS.length) {
            int rank = 1;
            while (rank <= 13) {
                Constants.TILES[suitIndex][rank - 1] = new Constants(suitIndex, rank);
                ++rank;
            }
            ++suitIndex;
        }
        JOKER = new Constants(JOKER_SUIT, 0);
    }

    // Undoes the XOR masking of the string constants.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String toString() {
        if (isJoker()) {
            return STRINGS[2];
        }
        // Non-joker text is the suit's code followed by the decimal rank.
        return SUIT_CODES[suit] + rank;
    }

}
