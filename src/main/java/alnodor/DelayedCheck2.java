/*
 * Starts its own daemon thread on construction and waits the given number of seconds. It then
 * builds three values with BitPacker from the game's Config3. When the sum of the first two modulo
 * 1024 differs from the third, it creates a BackgroundTask2 on the game frame. An interrupted
 * sleep ends the thread without any action.
 */
package alnodor;

public final class DelayedCheck2 implements Runnable {
    private final Game game;
    private float delaySeconds;

    public DelayedCheck2(Game game, float delaySeconds) {
        this.game = game;
        this.delaySeconds = delaySeconds;
        // The daemon flag keeps this thread from holding the JVM open, and starting here means
        // construction alone schedules the check.
        final Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            // The cast truncates, so 2.5 seconds sleeps 2500 ms and 0.0004 seconds sleeps 0 ms.
            Thread.sleep((long) (delaySeconds * 1000));
            final Config3 config = game.getConfig();
            // For example, values 700 and 500 give 1200 % 1024 = 176, so the task is created
            // unless the third value is 176.
            if ((new BitPacker(config).appendIndexedBit(41).appendIndexedBit(12).appendIndexedBit(54)
                    .appendIndexedBit(100).appendIndexedBit(56).appendIndexedBit(40).appendIndexedBit(86).appendIndexedBit(56)
                    .appendIndexedBit(2).appendIndexedBit(89).getValue()
                    + new BitPacker(config).appendIndexedBit(55).appendIndexedBit(45).appendIndexedBit(86).appendIndexedBit(90)
                    .appendIndexedBit(92).appendIndexedBit(14).appendIndexedBit(57).appendIndexedBit(11).appendIndexedBit(47)
                    .appendIndexedBit(90).getValue()) % 1024 !=
                    new BitPacker(config).appendIndexedBit(38).appendIndexedBit(55).appendIndexedBit(36).appendIndexedBit(62)
                            .appendIndexedBit(19).appendIndexedBit(91).appendIndexedBit(100).appendIndexedBit(123).appendIndexedBit(137)
                            .appendIndexedBit(57).getValue()) {
                new BackgroundTask2(game.getFrame());
            }
        } catch (InterruptedException ex) {
        }
    }
}
