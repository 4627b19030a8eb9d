package fr.pcsoft.wdjava.ui.champs;

/**
 * A control that shows a list of items (combo, list box).
 */
public interface ListControl
{
	/**
	 * @return the number of items
	 */
	int getItemCount();

	/**
	 * Scrolls so that the item of that index (from 0) is the first shown.
	 */
	void setFirstVisibleElement(int indice);
}
