/*
 * Starts a daemon thread when constructed. The thread waits the given number of seconds, then
 * compares checksums built from bits of the game's Config3, and opens a BackgroundTask2 on the
 * game frame when they differ.
 */
package alnodor;

public final class IntegrityCheck implements Runnable {
	private float delay;
	private final Game game;

	/**
	 * The thread starts inside the constructor, so the check runs even if the caller keeps no
	 * reference to the object.
	 */
	public IntegrityCheck(Game game, float delaySeconds) {
		this.game = game;
		delay = delaySeconds;
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		try {
			// Seconds are converted to milliseconds; for example, 2.5 becomes 2500.
			Thread.sleep((long) (delay * 1000.0F));
			Config3 config = game.getConfig();
			// Two checksums over selected bits must add up to a third one.
			int sum = new BitPacker(config).appendIndexedBit(137).appendIndexedBit(78).appendIndexedBit(118).appendIndexedBit(89).appendIndexedBit(78).appendIndexedBit(47).appendIndexedBit(36).appendIndexedBit(29).appendIndexedBit(138).appendIndexedBit(33).getValue()
					+ new BitPacker(config).appendIndexedBit(55).appendIndexedBit(14).appendIndexedBit(11).appendIndexedBit(69).appendIndexedBit(103).appendIndexedBit(38).appendIndexedBit(33).appendIndexedBit(83).appendIndexedBit(100).appendIndexedBit(89).getValue();
			// The sum is reduced modulo 1024 before the comparison, so 1030 compares as 6.
			if (sum % 1024 != new BitPacker(config).appendIndexedBit(136).appendIndexedBit(133).appendIndexedBit(57).appendIndexedBit(33).appendIndexedBit(79).appendIndexedBit(67).appendIndexedBit(132).appendIndexedBit(62).appendIndexedBit(48).appendIndexedBit(123)
					.getValue())
				new BackgroundTask2(game.getFrame());
		} catch (InterruptedException ignored) {
		}
	}
}
