/*
 * Waits on a daemon thread for the given number of seconds, then reads three 10-bit values from
 * the game configuration by bit index and checks that the first two added modulo 1024 equal the
 * third. On a mismatch it creates a BackgroundTask2 for the game's BaseGame, which schedules a
 * CheckFailedTask. Because the thread is a daemon, the wait does not keep the JVM running.
 */
package alnodor;

public final class DelayedCheck3 implements Runnable {
   private final Game app;
   private float delaySeconds;

   public DelayedCheck3(Game game, float f) {
      this.app = game;
      this.delaySeconds = f;
      Thread thread = new Thread(this);
      thread.setDaemon(true);
      thread.start();
   }

   @Override
   public void run() {
      // An interrupt during the sleep ends the thread without running the comparison.
      try {
         // Seconds become milliseconds before truncation, so 2.5 gives a 2500 ms sleep.
         Thread.sleep((long)(this.delaySeconds * 1000.0F));
         Config3 config = this.app.getConfig();
         // compares values packed from configuration bits; a mismatch starts the background task
         if (((new BitPacker(config)).appendIndexedBit(101).appendIndexedBit(137).appendIndexedBit(68).appendIndexedBit(99).appendIndexedBit(83).appendIndexedBit(88).appendIndexedBit(110).appendIndexedBit(47).appendIndexedBit(109).appendIndexedBit(26).getValue()
               + (new BitPacker(config)).appendIndexedBit(44).appendIndexedBit(102).appendIndexedBit(38).appendIndexedBit(44).appendIndexedBit(20).appendIndexedBit(20).appendIndexedBit(45).appendIndexedBit(60).appendIndexedBit(92).appendIndexedBit(44).getValue()) % 1024
               != (new BitPacker(config)).appendIndexedBit(101).appendIndexedBit(91).appendIndexedBit(68).appendIndexedBit(22).appendIndexedBit(4).appendIndexedBit(12).appendIndexedBit(39).appendIndexedBit(109).appendIndexedBit(4).appendIndexedBit(67).getValue()) {
            new BackgroundTask2(this.app.getBaseGame());
         }
      } catch (InterruptedException e) {
      }

   }
}
