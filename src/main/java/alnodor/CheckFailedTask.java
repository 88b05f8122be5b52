package alnodor;

/**
 * Run on the event thread when the integrity check fails: stops the program with an error.
 */
final class CheckFailedTask implements Runnable {

   @Override
   public void run() {
      throw new IllegalStateException();
   }
}
