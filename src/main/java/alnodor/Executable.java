package alnodor;

/**
 * A piece of work run once its result is known.
 */
interface Executable {
   void execute();
}
