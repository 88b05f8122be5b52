package alnodor;

/** Game record element read by {@link BasicElementFactory}; holds no values of its own. */
final class BasicElement extends NamedEntry {
   BasicElement(Command command, BasicElementFactory factory) {
      super(command);
   }
}
