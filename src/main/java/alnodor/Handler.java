/*
 * Callback contract that receives a MessageBundle to handle.
 */
package alnodor;

public interface Handler {
   void handle(MessageBundle bundle);
}
