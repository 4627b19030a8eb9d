package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem;

/**
 * The rows of a list control (from 0), which tells its listener about each change.
 */
public interface DataModel
{
	int getItemCount();

	int getDisplayedItemCount();

	int getFirstItemIndex();

	RepetitionItem getItem(int index);

	int indexOf(RepetitionItem item);

	void addItem(RepetitionItem item, boolean strongChange);

	void insertItem(RepetitionItem item, int index, boolean strongChange);

	void setItem(RepetitionItem item, int index, boolean updateCell);

	void removeItem(int index, boolean strongChange);

	void removeAllItems();

	void moveItem(int fromIndex, int toIndex);

	void swapItems(int fromIndex, int toIndex);

	/**
	 * @param colIndexes attribute indexes (from 0; -(i + 1) sorts down)
	 */
	boolean sort(int[] colIndexes);

	/**
	 * @return the first row, from position, whose value of one of the attributes starts with (filterMode 0),
	 *         contains (2) or equals the key; -1
	 */
	int findItem(int[] colIndexes, String key, int filterMode, int position);

	void notifyItemsChanged(int startIndex, int endIndex);

	void notifyDataChanged();

	void release();
}
