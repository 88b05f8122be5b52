package alnodor;

final class ComponentFactory implements ElementProvider {
	@Override
	public Element2 create(Command cmd) {
		return new CommandElement(cmd, null);
	}
}
