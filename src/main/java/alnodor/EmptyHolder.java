/*
 * Declares a class with no fields or methods.
 */
package alnodor;

class EmptyHolder {
}
