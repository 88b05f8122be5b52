/*
 * Receives one piece of text.
 */
package alnodor;

public interface TextCallback {
    void onText(String text);
}
