package alnodor;

/**
 * Abstraction of toggle buttons.
 */
interface Toggleable {

    /**
     * Get value of toggle button.
     * @return whether active
     */
    boolean isActive();

    /**
     * Set active flag.
     * @param screen saved game information
     * @param active new active flag
     */
    void setActive(SavedGameInfo screen, boolean active);

}
