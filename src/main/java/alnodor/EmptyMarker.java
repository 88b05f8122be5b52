/*
 * Declares a class with no members and no behavior.
 */
package alnodor;

class EmptyMarker {}
