/*
 * Produces an Element2 for a given Command.
 */
package alnodor;

public interface PkProvider {
    Element2 create(Command command);
}
