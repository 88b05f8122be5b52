/*
 * Wraps a SavedGameInfo so that items sort by their list's current order mode. One mode sorts by
 * count and another by last-played time, both highest first. Ties, and every other mode, fall back
 * to the lowercased name through the Collator, then to index, then to rank.
 */
package alnodor;

import java.text.Collator;
import java.util.Locale;

class SortableItem implements Comparable<SortableItem> {
    private final SavedGameInfo item;
    private final String lowerName;
    private final Collator collator;
    final SortedItemList2 sorter;

    SortableItem(SortedItemList2 sorter, SavedGameInfo item, Locale locale, Collator collator) {
        this.sorter = sorter;
        this.item = item;
        // Lowercased once with the given locale, so each comparison reuses it.
        this.lowerName = this.item.getName().toLowerCase(locale);
        this.collator = collator;
    }

    @Override
    public int compareTo(SortableItem other) {
        int result = 0;
        long diff;
        switch (SortModeSwitchMap.ordinals[SortedItemList2.sortOrderOf(this.sorter).ordinal()]) {
            case 1:
                // Negated so that a larger count sorts first. For example, counts 7 and 3 give -4,
                // which puts the 7 item ahead.
                result = -(this.item.getCount() - other.item.getCount());
                if (Setting.flag != 0) {
                    diff = this.item.getLastPlayed() - other.item.getLastPlayed();
                    result = -(diff > 0L ? 1 : diff < 0L ? -1 : 0);
                }
                break;
            case 2:
                diff = this.item.getLastPlayed() - other.item.getLastPlayed();
                // The long difference is reduced to -1, 0 or 1 so it never has to fit in an int,
                // and the more recently played item sorts first.
                result = -(diff > 0L ? 1 : diff < 0L ? -1 : 0);
                break;
            default:
                break;
        }

        if (result == 0) {
            result = this.collator.compare(this.lowerName, other.lowerName);
            if (result == 0) {
                result = this.item.getIndex() - other.item.getIndex();
                if (result == 0) {
                    result = this.item.getRank() - other.item.getRank();
                }
            }
        }

        return result;
    }

    static SavedGameInfo itemOf(SortableItem s) {
        return s.item;
    }
}
