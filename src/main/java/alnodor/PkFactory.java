/*
 * Wraps each command in a new CommandElement, passing null as its second argument.
 */
package alnodor;

final class PkFactory
    implements PkProvider
{

    @Override
    public Element2 create(Command command)
    {
        return new CommandElement(command, null);
    }
}
