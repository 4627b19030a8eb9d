package fr.pcsoft.wdjava.ui.champs;

/**
 * The selected rows (from 0) of a list control.
 */
public interface SelectionModel
{
	void extendSelection(int from, int to);

	void shiftSelection(int index, int count);

	int[] getSelectedIndices();

	void toggleRange(int index1, int index2);

	void setRangeSelected(int index1, int index2);

	void deselectRange(int index1, int index2);

	int getMinSelected();

	int getMaxSelected();

	/**
	 * @return the selection mode (3 single, 4 multiple, 99 none: a tap only marks the current row)
	 */
	int getMode();

	int getSelectionCount();

	boolean isEmpty();

	boolean isSingleMode();

	void reselectCurrent();

	boolean isSelected(int index);
}
