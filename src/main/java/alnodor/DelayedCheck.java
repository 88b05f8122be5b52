/*
 * Runs one delayed comparison on a daemon thread that the constructor starts at once. After the
 * delay it packs two sets of configuration bits, adds them, reduces the sum modulo 1024 and
 * compares it with a third packed value. On a mismatch it creates a BackgroundTask2 for the host's
 * frame.
 */
package alnodor;

public final class DelayedCheck implements Runnable {

	private final Game host;
	private float delaySeconds;

	public DelayedCheck(Game host, float duration) {
		this.host = host;
		this.delaySeconds = duration;
		Thread t = new Thread(this);
		// As a daemon, the thread does not keep the JVM alive while it sleeps.
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void run() {
		try {
			// The delay is in seconds, so 1.5 becomes 1500 milliseconds. An interrupt ends the run
			// silently, without the comparison.
			Thread.sleep((long) (delaySeconds * 1000));
			Config3 cfg = host.getConfig();
			int ConfigHash = new BitPacker(cfg).appendIndexedBit(109).appendIndexedBit(31)
					.appendIndexedBit(50).appendIndexedBit(99).appendIndexedBit(118).appendIndexedBit(27).appendIndexedBit(44)
					.appendIndexedBit(100).appendIndexedBit(12).appendIndexedBit(55).getValue();
			ConfigHash += new BitPacker(cfg).appendIndexedBit(14).appendIndexedBit(48).appendIndexedBit(84)
					.appendIndexedBit(40).appendIndexedBit(28).appendIndexedBit(47).appendIndexedBit(17).appendIndexedBit(2)
					.appendIndexedBit(70).appendIndexedBit(14).getValue();
			ConfigHash %= 1024;
			int expected = new BitPacker(cfg).appendIndexedBit(89).appendIndexedBit(20)
					.appendIndexedBit(114).appendIndexedBit(78).appendIndexedBit(74).appendIndexedBit(90).appendIndexedBit(39)
					.appendIndexedBit(81).appendIndexedBit(12).appendIndexedBit(17)
					.getValue();
			if (ConfigHash != expected)
				new BackgroundTask2(host.getFrame());
		} catch (InterruptedException ignored) {
		}
	}
}
