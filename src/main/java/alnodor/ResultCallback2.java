/*
 * Receives a single result value of any type.
 */
package alnodor;

public interface ResultCallback2 {
    void onResult(Object value);
}
