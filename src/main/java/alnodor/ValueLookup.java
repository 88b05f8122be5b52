/*
 * Returns an object value for a given name.
 */
package alnodor;

public interface ValueLookup {
    Object lookup(String name);
}
