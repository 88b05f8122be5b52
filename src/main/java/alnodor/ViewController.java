package alnodor;

/** Owner of a {@link ScrollTask}. */
class ViewController {
}
