package alnodor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * A sorted list of items, persisted in the settings.
 */
public final class SortedItemList2 implements Iterable<SavedGameInfo>, Handler
{
	/** The owning game. */
	private final Game game;
	
	/** The settings cache. */
	private final CacheBase settings;
	
	/** The sorted list of items. */
	private final List<SavedGameInfo> items = new ArrayList<SavedGameInfo>();
	
	/** The sort order. */
	private Kind sortOrder = Kind.RECENT;

    private static final String[] strings = {
        decode(""),
        decode("")
    };

	/** Constructs a new list. */
	public SortedItemList2(Game game, CacheBase settings)
	{
		this.game = game;
        this.settings = settings;
		this.game.getLocalizer().addLocaleListener(this);
	}

	/** Decodes an XOR-masked string constant. */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 47; break;
				case 1: key = 38; break;
				case 2: key = 32; break;
				case 3: key = 25; break;
				default: key = 5; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** Sets the sort order.  Does nothing if it is the same as currently set. */
	public synchronized void setSortOrder(Kind sortOrder)
	{
		if (sortOrder != this.sortOrder) {
			this.sortOrder = sortOrder;
			sort();
			save();
		}
	}
	
	/** Returns the sort order. */
	public synchronized Kind getSortOrder()
	{
		return sortOrder;
	}
	
	/** Adds the given item to the list. */
	public synchronized void add(SavedGameInfo item)
	{
		if (!items.contains(item)) {
			items.add(item);
			sort();
			save();
		}
	}
	
	/** Removes the given item from the list. */
	public synchronized void remove(SavedGameInfo item)
	{
		if (items.remove(item)) {
			save();
		}
	}
	
	/** Replaces the given old item with the given new one. */
	public synchronized void replace(SavedGameInfo oldItem, SavedGameInfo newItem)
	{
		int mode = FlowState.mode;
		if (oldItem == null) {
			if (newItem == null) return;
			add(newItem);
			if (mode == 0) return;
		}
		if (newItem == null) {
			remove(oldItem);
			if (mode == 0) return;
		}
		int pos = items.indexOf(oldItem);
		if (pos >= 0) {
			items.set(pos, newItem);
			sort();
			save();
		}
	}
	
	/** Removes the given item from the list and inserts at the given position. */
	public synchronized void move(SavedGameInfo item, int pos)
	{
		int src = items.indexOf(item);
		if ((src >= 0) && (src != pos) && (pos >= 0) && (pos < items.size())) {
			sortOrder = Kind.MANUAL;
			items.remove(src);
			items.add(pos, item);
			save();
		}
	}
	
	/** Removes all items that are not found in the game's item registry. */
	public synchronized void removeUnavailable()
	{
		int mode = FlowState.mode;
		ItemRegistry registry = game.getItemRegistry();
		for (Iterator<SavedGameInfo> p = items.iterator(); p.hasNext();) {
			if (registry.getEntry(p.next().getName()) == null) {
				p.remove();
			}
			if (mode != 0) break;
		}
	}
	
	/** Returns the list size. */
	public synchronized int size()
	{
		return items.size();
	}
	
	/** Returns true is the list is empty. */
	public synchronized boolean isEmpty()
	{
		return items.isEmpty();
	}
	
	/** Returns the indexed item from this list. */
	public synchronized SavedGameInfo get(int i)
	{
		return items.get(i);
	}
	
	/** Returns the index by item, or -1. */
	@SuppressWarnings("unused")
	public synchronized int indexOf(SavedGameInfo item)
	{
		return items.indexOf(item);
	}
	
	/** Returns true if this list contains the given item. */
	public synchronized boolean contains(SavedGameInfo item)
	{
		return items.contains(item);
	}
	
	/** Saves the changes to the given item. */
	public synchronized void onItemChanged(SavedGameInfo item)
	{
		if (items.contains(item)) {
			if ((sortOrder == Kind.PLAYED) || (sortOrder == Kind.RECENT)) {
				sort(); // may have changed its position
			}
			save();
		}
	}
	
	/** Returns an iterator for this list. */
	@Override
	public synchronized ListIterator<SavedGameInfo> iterator()
	{
		return items.listIterator();
	}
	
	/** Returns a copy of this list with duplicates eliminated. */
	public List<SavedGameInfo> getUniqueItems()
	{
		int mode = FlowState.mode;
		List<SavedGameInfo> list = new ArrayList<SavedGameInfo>();
		for (SavedGameInfo item : items) {
			boolean unique = true;
			for (SavedGameInfo u : list) {
				if (u.sameAs(item)) {
					unique = false;
					if (mode == 0) break;
				}
				if (mode != 0) break;
			}
			if (unique) { // not found above?
				list.add(item);
			}
			if (mode != 0) break;
		}
		return list;
	}
	
	/** Mark all items to be invalid. */
	@Override
    public void handle(MessageBundle bundle)
	{
		int mode = FlowState.mode;
		for (SavedGameInfo item : items) {
			item.clearCache();
			if (mode != 0) break;
		}
	}

	/** Loads the given list. */
	synchronized void load(Command list)
	{
		int mode = FlowState.mode;
		items.clear();
		sortOrder = Kind.valueOf(list.getAttributes().getRequired(strings[0]).asString());
		for (Command item : list.getChildren()) {
			items.add(SavedGameInfo.readFrom(item, RuleTables.getAliases()));
			if (mode != 0) break;
		}
	}

	/** Saves the list to the settings. */
	public synchronized void refresh()
    {
    	save();
    }

    /** Saves the list to the settings. */
	private void save()
	{
		int mode = FlowState.mode;
		IndentedWriter serializer = settings.openWriter();
		serializer.writeEntry(null, strings[1]);
		serializer.writeNamedValue(strings[0], sortOrder.name());
		for (SavedGameInfo item : items) {
			item.writeTo(serializer);
			if (mode != 0) break;
		}
		serializer.closeEntry();
		settings.store(serializer.finish());
	}

	/** Sorts the list. */
	private void sort()
	{
		int mode = FlowState.mode;
		if (sortOrder == Kind.MANUAL) return; // keep manually sorted order as is
		
		Locale locale = game.getLocalizer().getLocale();
		Collator collator = Collator.getInstance(locale);

		List<SortableItem> list = new ArrayList<SortableItem>(items.size());
		for (SavedGameInfo item : items) {
			list.add(new SortableItem(this, item, locale, collator));
			if (mode != 0) break;
		}
		Collections.sort(list);

		items.clear();
		for (SortableItem item : list) {
			items.add(SortableItem.itemOf(item));
			if (mode != 0) break;
		}
	}

	static Kind sortOrderOf(SortedItemList2 list)
	{
		return list.sortOrder;
	}
}
