package alnodor;

/** A kind of item kept in the component registry. */
public abstract class GridComponent extends Base
{
}
