package fr.pcsoft.wdjava.ui.champs.repetition;

import android.widget.Filter;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ColumnComparator;
import fr.pcsoft.wdjava.ui.champs.DataModel;

import java.util.Objects;

public class ZRDataModel implements DataModel {
	private ItemList itemList = new ItemList();
	ListDataListener listener = null;
	private ListFilter filter = null;
	
	public void applyFilter( String filter , WDAttributZR _filterAttr, int filterMode, boolean _ignoreCase ) {
		if (this.filter==null) 
			this.filter = new ListFilterWithNotify(this, Objects.requireNonNull(this.itemList), _filterAttr, filterMode, _ignoreCase);
		else this.filter.configure(_filterAttr, filterMode, _ignoreCase);
		this.filterPending = true;
		this.filter.filter(filter);
	}

	@Override
	public int findItem(int[] colIndexes, String key , int filterMode, int position) {
		int search = Math.max(0, position);
		int iEnd = getItemCount();
		key = key.toLowerCase();
		RepetitionItem itemListItem;
		WDObjet obj;
		String cVal;
		int iCurCol;
		int nCol = colIndexes.length;
		
		while( search<iEnd ) {
			if( (itemListItem = itemList.get(search))!=null ) {
				for( iCurCol=0; iCurCol<nCol; iCurCol++ ) {
					if( (obj=itemListItem.getColumnValue(colIndexes[iCurCol]))!=null ) {
						cVal = obj.getString().toLowerCase();
						// 0 : commence par, 2 : contient, sinon : égalité
						switch(filterMode) {
							case 0:
								if( cVal.startsWith(key) ) {
									return search;
								}
								break;
							case 2:
								if( cVal.indexOf(key)>=0 ) {
									return search;
								}
								break;
							default:
								if( cVal.equals(key) ) {
									return search;
								}
								break;
						}
					}
				}
			}
			++search;
		}
		return -1;
	}


	@Override
	public void insertItem(RepetitionItem _item, int index, boolean strongChange) {
		itemList.insert(index, _item);
		if (listener!=null) listener.onItemInserted(index, _item);
	}
	
	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#getItemCount()
	 */
	@Override
	public int getItemCount() {
		return itemList.size();
	}
	
	@Override
	public void removeItem(int index, boolean strongChange) {
		itemList.remove(index);
		if (listener!=null) listener.onItemRemoved(index);
	}

	@Override
	public void release() {
		if (this.itemList!=null) {
			this.itemList.release();
			this.itemList = null;
		}
		this.listener = null;
		if (this.filter!=null) {
			this.filter.release(); 
			this.filter = null;
		}
	}

	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#moveItem(int, int)
	 */
	@Override
	public void moveItem(int fromIndex, int toIndex) {
		itemList.move(fromIndex, toIndex);
		if (listener!=null) listener.onItemMoved(fromIndex, toIndex);
	}

	/**
	 * <p>
	 * Assigner l'écouteur sur les changements à appliquer au niveau de la vue associée.
	 * </p>
	 * @param _listener {@link ListDataListener}
	 */
	public final void setListener(ListDataListener _listener) {
		this.listener = _listener;
	}
	
	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#swapItems(int, int)
	 */
	@Override
	public void swapItems(int fromIndex, int toIndex) {
		itemList.swap(fromIndex, toIndex);
		if (listener!=null) {
			listener.onItemChanged(fromIndex);
			listener.onItemChanged(toIndex);
		}
	}

	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#notifyItemsChanged(int, int)
	 */
	@Override
	public void notifyItemsChanged(int startIndex, int number) {
		if (listener!=null) {
			if (startIndex==number) listener.onItemChanged(startIndex);
			else listener.onItemRangeChanged(startIndex, number);
		}
	}
	
	/**
	 * <p>
	 * Laisser savoir si un filtre a été créé (voir {@link #getFilter()}) et si la collection d'éléments permet de l'appliquer.
	 * </p>
	 * @return true si un filtre existe et que la collection le permet, false sinon. 
	 */
	public final boolean isFiltering() {
		return this.filter!=null && this.itemList.isComplete();
	}

	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#removeAllItems()
	 */
	@Override
	public void removeAllItems() {
		itemList.clear();
		if (listener!=null) listener.onRemoveAllItems();
	}
	
	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#sort(int[])
	 */
	@Override
	public boolean sort(int[] colIndexes) {
		this.itemList.sort(new ColumnComparator(colIndexes));
		if (this.listener!=null) {
			this.listener.onSortData();
			this.listener.onDataSetChanged();
		}
		return true;
	}

	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#indexOf(fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem)
	 */
	@Override
	public int indexOf(RepetitionItem item) {
		return itemList.indexOf(item);
	}

	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#setItem(fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem, int, boolean)
	 */
	@Override
	public void setItem(RepetitionItem _item, int index, boolean updateCell) {
		itemList.set(index, _item);
		if (listener!=null && updateCell) listener.onItemChanged(index);
	}

	/**
	 * <p>
	 * Récupérer l'instance de {@link ItemList} permettant d'accéder à la collection d'éléments (ensemble des lignes de la liste).
	 * </p>
	 * @return ItemList 
	 */
	public final ItemList getItemList() {
		return itemList;
	}
	
	/**
	 * <p>
	 * Récupérer l'instance permettant d'appliquer un filtre Android, si elle a été créée. 
	 * </p>
	 * @return Filter
	 */
	public Filter getFilter() {
		return this.filter;
	}

	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#notifyDataChanged()
	 */
	@Override
	public void notifyDataChanged() {
		if (this.listener!=null) this.listener.onDataSetChanged();
	}

	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#getDisplayedItemCount()
	 */
	@Override
	public int getDisplayedItemCount() {
		return getItemCount();
	}

	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#addItem(fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem, boolean)
	 */
	@Override
	public void addItem(RepetitionItem item, boolean strongChange) {
		this.insertItem(item, this.getItemCount(), strongChange);
	}
	
	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#getItem(int)
	 */
	@Override
	public RepetitionItem getItem(int index) {
		return index>=0 && index<getItemCount() ? itemList.get(index) : null;
	}

	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.DataModel#getFirstItemIndex()
	 */
	@Override
	public int getFirstItemIndex() {
		return 0;
	}


	public final void addListener(ListDataListener _listener) {
		setListener(_listener);
	}

	public final void remove(int index, boolean strongChange) {
		removeItem(index, strongChange);
	}

	public final ItemList getItems() {
		return getItemList();
	}

	public final void notifyRangeModified(int startIndex, int endIndex) {
		notifyItemsChanged(startIndex, endIndex);
	}

	/**
	 * Tells the listener that the rows changed (after they were loaded without it).
	 */
	public final void flush() {
		notifyDataChanged();
	}

	/**
	 * @return true while a filter keeps some rows out (until it is cancelled)
	 */
	public final boolean isFilterActive() {
		return itemList != null && itemList.filteredItems != null;
	}

	/** A filter was asked for and its result is not published yet. */
	volatile boolean filterPending = false;

	/**
	 * @return true while a filter runs (on its worker thread, until its result is published)
	 */
	public final boolean isFilterRunning() {
		return filterPending;
	}
}
