/*
 * Callback interface with one method that receives a PropertyIcon argument.
 */
package alnodor;

public interface StateListener {
    void onEvent(PropertyIcon player);
}
