package alnodor;

/** Game record element read by {@link PkProvider}; holds no values of its own. */
final class CommandElement extends NamedEntry {
   CommandElement(Command command, PkProvider factory) {
      super(command);
   }
}
