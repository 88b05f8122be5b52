/*
 * Pairs a key with the text shown for it; toString gives the display name, not the key.
 */
package alnodor;

class NamedItem {
	public final String key;
	public final String displayName;
	final ItemChooser owner;

	public NamedItem(ItemChooser owner, String key, String displayName) {
		this.owner = owner;
		this.key = key;
		this.displayName = displayName;
	}

	@Override
	public String toString() {
		return this.displayName;
	}
}
