/*
 * Package-private class with no fields or methods.
 */
package alnodor;

class Placeholder2 {

}
