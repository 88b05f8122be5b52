/*
 * Starts its own thread as soon as it is constructed, and that thread only hands a new
 * CheckFailedTask to the controller's runOnEdt method, so callers create the object and drop it.
 */
package alnodor;

public final class BackgroundTask2 implements Runnable {
   private final BaseGame controller;
   /**
    * Name given to the started thread, computed once in the static block below.
    */
   private static final String threadName;

   static {
      // Each character is XORed with one of five fixed keys chosen by its index modulo 5, and the
      // result is interned.
      String a = "";
      char[] b = a.toCharArray();

      for(int i = 0; i < b.length; ++i) {
         switch(i % 5) {
         case 0:
            b[i] = (char)(b[i] ^ 80);
            break;
         case 1:
            b[i] = (char)(b[i] ^ 29);
            break;
         case 2:
            b[i] = (char)(b[i] ^ 37);
            break;
         case 3:
            b[i] = (char)(b[i] ^ 62);
            break;
         case 4:
            b[i] = (char)(b[i] ^ 88);
         }
      }

      a = (new String(b)).intern();
      threadName = a;
   }

   public BackgroundTask2(BaseGame abstractActivity) {
      this.controller = abstractActivity;
      // The thread starts inside the constructor, so run may begin before the caller receives the
      // reference; it is not marked daemon.
      Thread thread = new Thread(this, threadName);
      thread.start();
   }

   @Override
   public void run() {
      this.controller.runOnEdt(new CheckFailedTask());
   }
}
