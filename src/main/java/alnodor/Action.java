/*
 * Declares a single callback with no arguments and no result, invoked through perform.
 */
package alnodor;

public interface Action {

  public abstract void perform();
}
