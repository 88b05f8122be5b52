/*
 * Callback that receives a StringResolver describing a result.
 */
package alnodor;

public interface ResultHandler {
    void accept(StringResolver description);
}
