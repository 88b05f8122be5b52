package alnodor;

final class ViewFactory implements PkProvider {
	/**
	 * Creates the element for a command
	 *
	 * @param command The command to create an element for
	 * @return The created element
	 */
	@Override
	public Element2 create(final Command command) {
		return new FileAction(command, null);
	}
}
