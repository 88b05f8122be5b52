package alnodor;

/** Game record element read by {@link GmProviderFactory}; holds no values of its own. */
final class GmElement extends NamedEntry {
   GmElement(Command command, GmProviderFactory factory) {
      super(command);
   }
}
