package alnodor;

/** Game record element read by {@link PmProviderFactory}; holds no values of its own. */
final class PmElement extends NamedEntry {
   PmElement(Command command, PmProviderFactory factory) {
      super(command);
   }
}
