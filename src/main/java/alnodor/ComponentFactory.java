/*
 * Creates a CommandElement for each command, with null as its second argument.
 */
package alnodor;

final class ComponentFactory implements PkProvider {
	@Override
	public Element2 create(Command cmd) {
		return new CommandElement(cmd, null);
	}
}
