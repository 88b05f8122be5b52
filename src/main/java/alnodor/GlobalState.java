/*
 * Holds one public static int that any code can read and write.
 */
package alnodor;

public final class GlobalState {
   public static int count;
}
