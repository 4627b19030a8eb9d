package fr.pcsoft.wdjava.ui.paging;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.Binding;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.navigation.AccessMode;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFInfo2;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.binding.ItemBinding;
import fr.pcsoft.wdjava.ui.binding.datafile.DataFileBindingManager;
import fr.pcsoft.wdjava.ui.champs.ListControl;

import java.util.ArrayList;

/**
 * The data model of a list control bound to an HF data file (the file-bound combos and tables): its rows are the
 * file's records read on the browsed item (the list's key), one row a record, each row keeping its record's number;
 * the list's selection goes on into the file (the selected row's record is read). How the records are read (a page
 * at a time...) is the subclasses' part.
 */
public abstract class ListBase extends DataFileBindingManager
{
	protected final ListControl listControl;
	/** The browsed file and its browsed item (the key whose order the rows follow). */
	protected HFRequest request = null;
	protected HFField dataField = null;
	/** The item whose value is the list's value (the stored item), or null. */
	protected HFField valueField = null;
	/** Each read of the browse goes on from the current record (the next one). */
	protected boolean browseParams = true;
	/** The rows read since the list was last reset. */
	protected int currentRow = 0;
	private final ArrayList<Integer> records = new ArrayList<Integer>();
	private final Selection selection = new Selection();
	private int topIndex = 0;

	public ListBase(ListControl p_liste)
	{
		listControl = p_liste;
	}

	// ---- the file and its items ----

	/**
	 * Binds the list to an item of a data file ("FILE.ITEM"): the item the rows show and follow.
	 *
	 * @return false when the file has no such item
	 */
	public boolean checkItem(String init) throws WDException
	{
		HFRequest fichier = getFichier(init);
		if (fichier == null)
		{
			return false;
		}
		lier(fichier, rubrique(fichier, init.substring(init.indexOf('.') + 1)));
		return true;
	}

	/**
	 * The item ("FILE.ITEM", of the bound file) whose value is the list's value.
	 *
	 * @return false when the bound file has no such item
	 */
	public boolean checkValue(String init)
	{
		HFRequest fichier = getFichier(init);
		valueField = fichier != null && fichier == request ? rubrique(fichier, init.substring(init.indexOf('.') + 1)) : null;
		return valueField != null;
	}

	/** An item of the file by its name as the code writes it (the file keeps its items' names normalized). */
	public static HFField rubrique(HFRequest fichier, String nom)
	{
		return fichier.getRubrique(StringUtils.normalize(nom.toLowerCase()));
	}

	/** @return the file of "FILE.ITEM" when it has that item, else null */
	private static HFRequest getFichier(String nom)
	{
		int point = nom.indexOf('.');
		if (point <= 0)
		{
			return null;
		}
		HFRequest fichier = WDHF_Manager.resolveSource(WDHF_Contexte.getContexteCourantPrincipal(), new WDChaine(nom.substring(0, point)), true);
		return fichier != null && fichier.getField(nom.substring(point + 1)) != null ? fichier : null;
	}

	/**
	 * Binds the list to a file browsed on one of its items.
	 */
	public void lier(HFRequest fichier, HFField rubrique)
	{
		request = fichier;
		dataField = rubrique;
	}

	public boolean isLinked()
	{
		return request != null && dataField != null;
	}

	// ---- reading the rows ----

	public abstract void reset();

	public abstract void refresh();

	/**
	 * Reads rows from the file's current record on (the file is on the first record to read).
	 */
	protected abstract void waitForLoad(boolean geomChanged, boolean wasEmpty);

	/**
	 * Adds, after the rows, a row for the file's current record.
	 *
	 * @return the number of rows added
	 */
	protected int fetchRows()
	{
		int indice = listControl.getModelItemCount();
		records.add(indice, getCurrentPosition());
		listControl.addBindingItem(indice);
		currentRow++;
		return 1;
	}

	/**
	 * Tells the control that the last count rows of the total are new.
	 */
	protected void notifyRowsInserted(int total, int count)
	{
		if (count > 0)
		{
			listControl.notifModificationModele(total - count, total - 1);
		}
	}

	/**
	 * Removes the last count rows.
	 */
	protected void removeRows(int count, boolean notify)
	{
		int nb = listControl.getModelItemCount();
		for (int i = nb - 1; i >= Math.max(0, nb - count); i--)
		{
			listControl.removeBindingItemAt(i);
			if (i < records.size())
			{
				records.remove(i);
			}
		}
		if (notify)
		{
			onModelChanged();
		}
	}

	/**
	 * Forgets the selected row.
	 */
	protected void clearRows()
	{
		selection.select(-1, 0);
	}

	protected abstract void onModelChanged();

	/**
	 * @return the number of the record a row (from 0) shows, -1 for none
	 */
	protected int getRecordIndex(int row)
	{
		return row >= 0 && row < records.size() ? records.get(row) : -1;
	}

	/**
	 * @param useSel the selected row, else the row of the file's current record
	 * @return the row (from 0), -1 for none
	 */
	protected int locateSelection(boolean useSel)
	{
		return useSel ? selection.getCurrentIndex(dataField, 0) : records.indexOf(getCurrentPosition());
	}

	protected Selection getSelection()
	{
		return selection;
	}

	/**
	 * The minimum of rows of a page beyond the first rows (none asked here).
	 */
	protected int getPageSize()
	{
		return 0;
	}

	public int getTopIndex()
	{
		return topIndex;
	}

	/**
	 * Waits until every row is read (nothing is read in the background here).
	 */
	public void drainCursor()
	{
	}

	/**
	 * The commands of ListeAffiche: by default the rows are read again from the first record.
	 */
	public void handleCommand(String command)
	{
		invalidateFrom(0);
	}

	public abstract int fillAndSelect(boolean useSel, boolean keepSel);

	public abstract void invalidateFrom(int offset);

	public abstract boolean isReadable();

	public abstract boolean acceptValue(WDObjet p_value);

	public abstract void onRangeChanged(int offset, int len);

	public abstract int lookupIndex(HFInfo2 info, String value, int first, int last);

	public abstract void onScroll(int lastTopIndexVisible, boolean horzChanged, boolean vertChanged);

	public abstract AccessMode getSourceType();

	public abstract void onFocusLost();

	/**
	 * The control is released: the list lets go of its file.
	 */
	public void close()
	{
		clearRows();
		records.clear();
		request = null;
		dataField = null;
		valueField = null;
	}

	// ---- what the control asks its binding manager ----

	@Override
	public void initialize()
	{
		invalidateFrom(0);
	}

	@Override
	public AccessMode getAccessMode()
	{
		return getSourceType();
	}

	@Override
	public int getCount()
	{
		return records.size();
	}

	@Override
	public void setPosition(int indice, boolean selection, boolean majAffichage)
	{
		if (selection)
		{
			setSelectedRange(indice, indice, true);
		} else
		{
			setCurrentPosition(getRecordIndex(indice), true);
		}
	}

	@Override
	public void loadAll()
	{
		drainCursor();
	}

	@Override
	public boolean isReady()
	{
		return isLinked();
	}

	@Override
	public void loadRange(int premier, int ancienPremier)
	{
		topIndex = premier;
		onScroll(premier, false, premier != ancienPremier);
	}

	@Override
	public boolean isValueBound()
	{
		return valueField != null;
	}

	/**
	 * Selects the row whose record has that value in the stored item.
	 */
	@Override
	public void setValue(WDObjet valeur)
	{
		int indice = search(valueField.getName(), valeur.getString(), 0, 0);
		setSelectedRange(indice, indice, true);
	}

	/**
	 * @return the value of the bound item (null: the browsed item) in the file's current record
	 */
	@Override
	public WDObjet getValue(Binding liaison)
	{
		Object rubrique = liaison instanceof ItemBinding ? ((ItemBinding) liaison).getItem() : dataField;
		return rubrique instanceof HFField ? ((HFField) rubrique).getValeur() : null;
	}

	@Override
	public void display(String contexte)
	{
		handleCommand(contexte);
	}

	@Override
	public void display(int indice)
	{
		invalidateFrom(Math.max(indice, 0));
	}

	@Override
	public boolean isInBuffer(int indice)
	{
		return indice >= 0 && indice < records.size();
	}

	/**
	 * Every row is kept: none goes out of a buffer.
	 */
	@Override
	public boolean removeFromBuffer(int position, int indice)
	{
		return false;
	}

	/**
	 * Deletes the record of a row (the control removes the row).
	 */
	@Override
	public boolean delete(int indice)
	{
		if (!request.deleteRecord(getRecordIndex(indice)))
		{
			return false;
		}
		records.remove(indice);
		return true;
	}

	@Override
	public void update(int premier, boolean majAffichage)
	{
		invalidateFrom(premier);
	}

	@Override
	public void onResize()
	{
	}

	/**
	 * The user selected rows: the first one becomes the selected row, and its record is read (notifier).
	 */
	@Override
	public void setSelectedRange(int premier, int dernier, boolean notifier)
	{
		selection.select(premier, 0);
		if (notifier)
		{
			setCurrentPosition(getRecordIndex(premier), true);
		}
		onRangeChanged(premier, dernier - premier + 1);
	}

	@Override
	public String getSourceName()
	{
		return request != null ? request.getNom() : "";
	}

	/**
	 * @return the number of the file's current record
	 */
	@Override
	public int getCurrentPosition()
	{
		return isLinked() ? (int) request.findRecordIndex(0, null, dataField, false) : -1;
	}

	@Override
	public void setCurrentPosition(int position, boolean lire)
	{
		if (lire && position > 0)
		{
			request.positionner(position);
		}
	}

	/**
	 * @return the first row from debut whose record has that value in the item, -1 (the record found is read)
	 */
	@Override
	public int search(String rubrique, String valeur, int typeRecherche, int debut)
	{
		HFField champ = rubrique(request, rubrique);
		for (int i = Math.max(debut, 0); i < records.size(); i++)
		{
			if (request.positionner(records.get(i)) && champ.getValeur().getString().equals(valeur))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The selected row of the list.
	 */
	protected static final class Selection
	{
		private int ligne = -1;

		/**
		 * @return the selected row if it is from premier on, else -1
		 */
		public int getCurrentIndex(HFField rubrique, int premier)
		{
			return ligne >= premier ? ligne : -1;
		}

		/**
		 * @param mode 0: the row (-1 none) becomes the selected one; 2: tells whether it is the selected one
		 */
		public boolean select(int indice, int mode)
		{
			if (mode == 2)
			{
				return indice >= 0 && indice == ligne;
			}
			ligne = indice;
			return true;
		}
	}
}
