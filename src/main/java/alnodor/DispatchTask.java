/*
 * Runnable that, when run, hands its stored StringResolver to the callback of its stored
 * ResourceFetchTask.
 */
package alnodor;

class DispatchTask implements Runnable {

   final StringResolver action;
   final ResourceFetchTask receiver;


   DispatchTask(ResourceFetchTask receiver, StringResolver action) {
      this.receiver = receiver;
      this.action = action;
   }

   @Override
   public void run() {
      this.receiver.callback.accept(this.action);
   }
}
