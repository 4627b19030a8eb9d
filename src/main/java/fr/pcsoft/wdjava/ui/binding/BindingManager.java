package fr.pcsoft.wdjava.ui.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.Binding;
import fr.pcsoft.wdjava.core.navigation.AccessMode;

/**
 * What a looper or a table asks of the source its rows are bound to (a data file read in memory or directly, or a
 * variable): the rows it gives, the position in it, and the values of the attributes bound to its items.
 * The file-bound combos and tables create one (ui.paging.PagedListView); a list control also knows it as its source
 * (getElementCount), its selection's keeper (updateSelection) and its scroll follower (estActif, notifierDefilement).
 */
public abstract class BindingManager
{
	public abstract void initialize();

	public abstract AccessMode getAccessMode();

	public AccessMode getAccessType()
	{
		return getAccessMode();
	}

	/**
	 * @return the number of rows of the source
	 */
	public abstract int getCount();

	public int getItemCount()
	{
		return getCount();
	}

	/**
	 * @return the row at that index (from 0), loaded from the source
	 */
	public abstract Object getItem(int indice);

	public abstract void setPosition(int indice, boolean selection, boolean majAffichage);

	public abstract void loadAll();

	public abstract boolean isReady();

	/**
	 * Loads the rows shown from the first visible row (from the previous one).
	 */
	public abstract void loadRange(int premier, int ancienPremier);

	/**
	 * @return true when the control's value is bound to the source
	 */
	public abstract boolean isValueBound();

	public abstract void setValue(WDObjet valeur);

	/**
	 * @return the source's value of that bound item for the current row
	 */
	public abstract WDObjet getValue(Binding liaison);

	public abstract void display(String contexte);

	public abstract void display(int indice);

	public abstract boolean isInBuffer(int indice);

	public abstract boolean removeFromBuffer(int position, int indice);

	public abstract boolean delete(int indice);

	public abstract void update(int premier, boolean majAffichage);

	public abstract void onResize();

	public abstract void setSelectedRange(int premier, int dernier, boolean notifier);

	public int getElementCount()
	{
		return getCount();
	}

	public boolean estActif()
	{
		return isReady();
	}

	public void notifierDefilement(int premier, int ancienPremier)
	{
		loadRange(premier, ancienPremier);
	}

	public void updateSelection(int premier, int dernier, boolean notifier)
	{
		setSelectedRange(premier, dernier, notifier);
	}
}
