/*
 * Declares an empty package-private class with no fields or methods.
 */
package alnodor;

class EmptyHelper2 {
}
