/*
 * Pairs a RuleTables step id with its label from the host's messages, for one entry of a
 * MeldPickerPanel. Equality and hash depend only on the step id, so keys with the same id are
 * equal whatever their owner or label; toString gives the label.
 */
package alnodor;

class TileKey {

    private final int valueId;
    private final String label;
    final MeldPickerPanel owner;

    public TileKey(final MeldPickerPanel panel, final int index) {
        owner = panel;
        this.valueId = RuleTables.stepAt(index);
        this.label = MeldPickerPanel.getHost(panel).getMessages().get(RuleTables.formatStep(index));
    }

    public int getValueId() {
        return valueId;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public boolean equals(final Object otherObj) {
        if (otherObj == null) {
            return false;
        }
        // The class must match exactly, so an instance of a subclass is never equal to a TileKey.
        if (getClass() != otherObj.getClass()) {
            return false;
        }
        final TileKey other = (TileKey) otherObj;
        if (valueId != other.valueId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Adds the id to a fixed 291, so distinct ids give distinct hashes except where the sum
        // overflows.
        return (97 * 3) + this.valueId;
    }

}
