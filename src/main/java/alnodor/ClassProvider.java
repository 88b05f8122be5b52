package alnodor;

/**
 * Resource locator for class resources
 */
public class ClassProvider implements StringResolver
{
    private final Class type;
    
    /**
     * Initializes the locator
     * @param c class used by the created resources
     */
    public ClassProvider(Class c)
    {
        this.type = c;
    }
    
    @Override
    public NamedResource resolve(String name)
    {
        return new ClassResource(this,name);
    }

    static Class getType(ClassProvider provider)
    {
        return provider.type;
    }
}
