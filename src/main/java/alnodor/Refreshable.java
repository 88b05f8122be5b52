package alnodor;

/**
 * Something that can be refreshed
 */
public interface Refreshable {
    void update();
}
