package alnodor;

/**
 * An entry of the meld picker's list: one saved game, shown by its label.
 */
final class MeldEntry {
	final MeldPickerPanel owner;
	private final SavedGameInfo info;

	MeldEntry(MeldPickerPanel owner, SavedGameInfo info) {
		this.owner = owner;
		this.info = info;
	}

	SavedGameInfo getSavedGame() {
		return info;
	}

	@Override
	public String toString() {
		return info.label(MeldPickerPanel.getHost(owner));
	}
}
