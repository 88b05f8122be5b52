package alnodor;

/**
 * This class represents an ownedLabel.
 */
class OwnedLabel {
	
	private final LabelOwner owner;
	private final String label;
	
	/**
	 * Constructs the ownedLabel.
	 *
	 * @param owner the owner of the ownedLabel.
	 * @param label the text of the ownedLabel.
	 */
	public OwnedLabel(LabelOwner owner, String label) {
		this.owner = owner;
		this.label = label;
	}

    static LabelOwner getOwner(OwnedLabel wid) {
        return wid.owner;
    }
	
	static String getLabel(OwnedLabel wid) {
		return wid.label;
	}
	
}
