/*
 * Declares an empty package-private class with no members.
 */
package alnodor;

class UnusedStub {}
