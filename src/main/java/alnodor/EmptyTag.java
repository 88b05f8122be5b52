/*
 * Declares an empty package-private class with no members or behaviour.
 */
package alnodor;

class EmptyTag {

}
