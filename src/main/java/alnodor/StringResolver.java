package alnodor;

/**
 * Resolves names to resources.
 */
public interface StringResolver {

    /**
     * Resolves the name {@code resRef} into a resource
     * @param resRef
     * @return
     */
    public NamedResource resolve(String resRef);
}
