package alnodor;

/**
 * Told when an observed setting takes a new value.
 */
public interface ValueListener {
    void onValueChanged(String oldValue, String newValue);
}
