/*
 * Contract for reacting to InputEvent2 selection events: checks for whether an event can be
 * handled and applied, plus a closing onDone call.
 */
package alnodor;

public interface SelectionCallback {
   void onAction(InputEvent2 event);

   boolean canHandle(InputEvent2 event);

   boolean tryApply(InputEvent2 event);

   void onDone();
}
