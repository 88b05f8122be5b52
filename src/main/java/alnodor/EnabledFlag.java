/*
 * Boolean flag that starts out true; both accessors lock the instance, so a change made on one
 * thread is seen by the others.
 */
package alnodor;

public class EnabledFlag {
   private boolean enabled = true;

   public final synchronized boolean getEnabled() {
      return this.enabled;
   }

   public synchronized void setEnabled(boolean flag) {
      this.enabled = flag;
   }
}
