package alnodor;

/** A kind of item kept in the component registry. */
public abstract class KeymapComponent extends Base
{
}
