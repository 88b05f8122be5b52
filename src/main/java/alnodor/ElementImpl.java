package alnodor;

/** Game record element read by {@link DefaultElementFactory}; holds no values of its own. */
final class ElementImpl extends NamedEntry {
   ElementImpl(Command command, DefaultElementFactory factory) {
      super(command);
   }
}
