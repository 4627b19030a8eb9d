package fr.pcsoft.wdjava.ui.champs.repetition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The rows of a looper, in display order. While a filter is on, items holds the rows that pass it and
 * filteredItems all the rows (ListFilter swaps them; lock guards the copies it takes).
 */
public class ItemList
{
	ArrayList<RepetitionItem> items = new ArrayList<RepetitionItem>();
	ArrayList<RepetitionItem> filteredItems = null;
	final Object lock = new Object();
	boolean filtering = false;

	public RepetitionItem get(int index)
	{
		return items.get(index);
	}

	public int size()
	{
		return items.size();
	}

	public int indexOf(RepetitionItem item)
	{
		return items.indexOf(item);
	}

	/**
	 * Inserts the row at that index (at the end when the index is past the last row); a row added
	 * while a filter is on also goes in the whole list.
	 */
	public void insert(int index, RepetitionItem item)
	{
		synchronized (lock)
		{
			items.add(Math.max(0, Math.min(index, items.size())), item);
			if (filteredItems != null && filteredItems != items)
			{
				filteredItems.add(item);
			}
		}
	}

	public void set(int index, RepetitionItem item)
	{
		synchronized (lock)
		{
			RepetitionItem ancien = items.set(index, item);
			if (filteredItems != null)
			{
				int i = filteredItems.indexOf(ancien);
				if (i >= 0)
				{
					filteredItems.set(i, item);
				}
			}
		}
	}

	public RepetitionItem remove(int index)
	{
		synchronized (lock)
		{
			RepetitionItem item = items.remove(index);
			if (filteredItems != null)
			{
				filteredItems.remove(item);
			}
			return item;
		}
	}

	public void move(int from, int to)
	{
		synchronized (lock)
		{
			items.add(to, items.remove(from));
		}
	}

	public void swap(int first, int second)
	{
		synchronized (lock)
		{
			Collections.swap(items, first, second);
		}
	}

	public void sort(Comparator<? super RepetitionItem> comparator)
	{
		synchronized (lock)
		{
			Collections.sort(items, comparator);
		}
	}

	public void clear()
	{
		synchronized (lock)
		{
			for (RepetitionItem item : filteredItems != null ? filteredItems : items)
			{
				item.release();
			}
			items.clear();
			filteredItems = null;
		}
	}

	/**
	 * @return true when every row is here (the rows are all in memory), so that a filter can be applied
	 */
	public boolean isComplete()
	{
		return true;
	}

	/**
	 * Adds the rows shown, in order, to the list.
	 */
	public void copyTo(java.util.List<RepetitionItem> liste)
	{
		synchronized (lock)
		{
			liste.addAll(items);
		}
	}

	/**
	 * Sets (or clears) a flag on every row, filtered out or not.
	 */
	public void setFlagForAll(int flag, boolean value)
	{
		for (RepetitionItem item : filteredItems != null ? filteredItems : items)
		{
			item.setFlag(flag, value);
		}
	}

	public void release()
	{
		clear();
	}
}
