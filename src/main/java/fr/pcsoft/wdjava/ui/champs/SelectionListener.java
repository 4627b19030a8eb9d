package fr.pcsoft.wdjava.ui.champs;

/**
 * Told when rows are selected or deselected.
 */
public interface SelectionListener
{
	void onSelectionChanged(SelectionRange selection);
}
