/*
 * Runs one check on a daemon thread that the constructor starts. After sleeping for the given
 * delay, it builds three values from the game's configuration through BitPacker, each from ten
 * bits picked by index. It then compares the sum of the first two, taken modulo 1024, with the
 * third. When they differ it creates a BackgroundTask2 for the game's frame. Being a daemon, the
 * thread does not keep the JVM alive, and an interrupt during the sleep ends it quietly without
 * running the check.
 */
package alnodor;

public final class DelayedVerifier implements Runnable {

    private final Game game;

    private float delaySeconds;

    public DelayedVerifier(Game game, float delaySec) {
        this.game = game;
        delaySeconds = delaySec;
        // The thread starts inside the constructor, so callers need no separate start call, and
        // each new instance runs one more check.
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            // Seconds become milliseconds, e.g. 2.5f gives 2500 ms; the cast drops any fraction of
            // a millisecond.
            Thread.sleep((long) (1000 * delaySeconds));

            Config3 config = game.getConfig();

            // The two packed values are added; an index listed more than once, such as 70, is read
            // again each time it appears.
            int check2x = new BitPacker(config)
                            .appendIndexedBit(17)
                            .appendIndexedBit(137)
                            .appendIndexedBit(84)
                            .appendIndexedBit(70)
                            .appendIndexedBit(50)
                            .appendIndexedBit(70)
                            .appendIndexedBit(70)
                            .appendIndexedBit(107)
                            .appendIndexedBit(100)
                            .appendIndexedBit(101)
                            .getValue()
                    +
                    new BitPacker(config)
                            .appendIndexedBit(65)
                            .appendIndexedBit(100)
                            .appendIndexedBit(118)
                            .appendIndexedBit(36)
                            .appendIndexedBit(78)
                            .appendIndexedBit(62)
                            .appendIndexedBit(43)
                            .appendIndexedBit(24)
                            .appendIndexedBit(44)
                            .appendIndexedBit(50)
                            .getValue();

            // Only the remainder modulo 1024 of the sum is compared, so anything carried above
            // that range does not change the outcome.
            if (check2x % 1024 !=
                    new BitPacker(config)
                            .appendIndexedBit(67)
                            .appendIndexedBit(114)
                            .appendIndexedBit(11)
                            .appendIndexedBit(11)
                            .appendIndexedBit(21)
                            .appendIndexedBit(58)
                            .appendIndexedBit(95)
                            .appendIndexedBit(81)
                            .appendIndexedBit(48)
                            .appendIndexedBit(106)
                            .getValue()
            ) {
                // Reached only on a mismatch; the new task is not kept in a variable.
                new BackgroundTask2(game.getFrame());
            }
        } catch (InterruptedException e) {
        }
    }
}
