/*
 * Holds one fixed text for Action2, passes null to the parent and never reports itself empty.
 */
package alnodor;

class TextItem extends Action2 {
	private final String text;

	public TextItem(String text) {
		super(null);
		this.text = text;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public String getText() {
		return text;
	}
}
