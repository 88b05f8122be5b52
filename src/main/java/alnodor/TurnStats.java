/*
 * Counts a turn's plays, melds (plays with a positive total), draws and points, and keeps a
 * weighted score for averageScore. recordPlay and countDraw clear the pending flag, while
 * markPending sets it and counts a draw when it was already set. write emits the counters as named
 * fields plus a two-item section for the score pair, read restores them in the same order, and
 * describe builds a text summary.
 */
package alnodor;

/**
 * Stores counters for the tiles that were placed and drawn and the points
 * that were scored.
 */
final class TurnStats {

    private int handTiles = 0;
    private int meldCount = 0;
    private int drawCount = 0;
    private int pointTotal = 0;

    /**
     * Numerator and denominator of averageScore.
     */
    private int scoreSum = 0;
    private int scoreWeight = 0;

    private boolean hasPending = false;

    /** Reset all the statistics in this game stats class. */
    void reset() {
        handTiles = 0;
        meldCount = 0;
        drawCount = 0;
        pointTotal = 0;
        scoreSum = 0;
        scoreWeight = 0;
        hasPending = false;
    }

    /** Return true if no tiles were placed or drawn. */
    boolean isClear() { return handTiles == 0 && drawCount == 0; }

    void markPending() {
        // A second markPending with no play or draw in between counts as a draw.
        if (hasPending) drawCount++;
        hasPending = true;
    }

    void recordPlay(int total, int scored) {
        handTiles++;
        pointTotal += total;
        // For example, in mode 0, recordPlay(10, 3) then recordPlay(0, 0) gives scoreSum 3 and
        // scoreWeight 4, so averageScore is 75.
        if (total > 0) {
            meldCount++;
            scoreSum += scored;
            scoreWeight += scored;
            if (ScoreFlags.mode != 0) scoreWeight++;
        } else {
            scoreWeight++;
        }

        hasPending = false;
    }

    void countDraw() {
        drawCount++;
        hasPending = false;
    }

    /** Return the score ratio, where {@code 100} represents a ratio of 1.0. */
    int averageScore() {
        // Float division, then truncation: 2 of 3 gives 66; a zero weight returns 0 rather than
        // dividing by zero.
        return scoreWeight > 0 ? (int) (100f * scoreSum / scoreWeight) : 0;
    }

    public int getDrawCount() { return drawCount; }

    public int getHandTiles() { return handTiles; }

    public int getPointTotal() { return pointTotal; }

    public int getMeldCount() { return meldCount; }

    String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(strings[3]);
        // Counters are appended in the order plays, melds and draws, then points, score sum and
        // weight.
        sb.append(handTiles).append("").append(meldCount).append("").append(drawCount);
        sb.append(strings[1]);
        sb.append(pointTotal).append("").append(scoreSum).append("").append(scoreWeight);
        if (hasPending) sb.append(strings[2]);
        return sb.toString();
    }

    /** Write the statistics to the output writer. */
    void write(IndentedWriter writer, boolean resume) {
        writer.setMark();

        writer.writeEntry(null, null);
        writer.writeNamedInt("", handTiles);
        writer.writeNamedInt("", meldCount);
        writer.writeNamedInt("", drawCount);
        writer.writeNamedInt("", pointTotal);

        writer.writeOpen("");
        writer.newSection();
        // The sum goes first and the weight second, matching items 0 and 1 that read takes back.
        writer.writeInt(scoreSum);
        writer.writeInt(scoreWeight);
        writer.trimSection();

        writer.writeNamedFlag("", hasPending);
        writer.closeEntry();

        writer.reformatFromMark(resume);
    }

    /** Read one line of game statistics from the input line. */
    void read(Command line) {
        NameRegistry ctx = line.getFields();

        handTiles = ctx.getRequired("").intValue();
        meldCount = ctx.getRequired("").intValue();
        drawCount = ctx.getRequired("").intValue();
        pointTotal = ctx.getRequired("").intValue();

        Node itemise = ctx.getRequired("");
        scoreSum = ((Node) itemise.getItems().get(0)).intValue();
        scoreWeight = ((Node) itemise.getItems().get(1)).intValue();

        // Only this flag is read with getOrCreate and a default from the string table; every other
        // field uses getRequired.
        hasPending = ctx.getOrCreate("", strings[0]).booleanValue();
    }

    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Remove the XOR mask from a stored message. */
    private static String decode(String s) {
        // Each char is XORed with one of five masks picked by its index mod 5.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 82; break;
                case 1: mask = 111; break;
                case 2: mask = 86; break;
                case 3: mask = 72; break;
                default: mask = 115; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
