package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.ui.UiHost;

/**
 * A control that shows a list of items (combo, list box).
 */
public interface ListControl extends UiHost
{
	/**
	 * @return the number of items
	 */
	int getItemCount();

	/**
	 * Scrolls so that the item of that index (from 0) is the first shown.
	 */
	void setFirstVisibleElement(int indice);

	// What a FOR ALL loop over the control asks it (WDParcoursChamp)

	/** A combo (its list drops down): a FOR ALL loop does not walk it. */
	default boolean isCombo()
	{
		return false;
	}

	/** A combo column of a table: a FOR ALL loop does not walk it either. */
	default boolean isColonneCombo()
	{
		return false;
	}

	/** A loop starts walking the items (the control keeps nothing for it). */
	default void empileParcours(IWDParcours parcours)
	{
	}

	/** The loop last started is over. */
	default void depileParcours()
	{
	}

	/** The number of selected items: the control's value names the selected one (from 1), 0 for none. */
	default int getNbElementSelectionne()
	{
		return ((WDObjet) this).getValeur().getInt() > 0 ? 1 : 0;
	}

	/** The number (from 1) of the n-th selected item, -1 past the last one. */
	default int getElementSelectionne(int rang)
	{
		return rang == 1 && getNbElementSelectionne() == 1 ? ((WDObjet) this).getValeur().getInt() : -1;
	}

	/** The selected item changed. */
	default void onValueChanged()
	{
	}

	// What the source the list is bound to (ui.binding.BindingManager) asks it

	/** The number of rows the list holds (a list bound to a source read directly shows a part of its source). */
	int getModelItemCount();

	/** The row at that index (from 0). */
	Object getItemAt(int indice);

	/** The rows' drawings are stale. */
	void invalidateDrawCache();

	/** Adds, at that index, a row showing the bound source's current record. */
	BindingItem addBindingItem(int indice);

	void removeBindingItemAt(int indice);

	/** The rows from premier to dernier changed. */
	void notifModificationModele(int premier, int dernier);
}
