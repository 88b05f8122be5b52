package alnodor;

/**
 * Supplies an {@link AbstractAppPanel}.
 */
public interface Provider {
    /**
     * Returns the source panel.
     *
     * @return source panel
     */
    AbstractAppPanel getSource();
}
