package alnodor;

/**
 * Listener told about a named value.
 */
public interface PropertyListener {

    public void onValueChanged(String o, PropertyValue v);
}
