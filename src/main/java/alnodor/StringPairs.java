package alnodor;

import java.util.ArrayList;

/** A list of string pairs that can also be switched off as a whole. */
public class StringPairs extends ArrayList<StringPair> {
    private boolean active = true;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
