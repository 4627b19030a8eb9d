/*
 * Receives changes to a repetition's data: filtering, sorting, changes or invalidation of the
 * whole set, and moves, insertions, removals and changes of items by position. onItemRangeChanged
 * covers itemCount items starting at positionStart.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

public abstract interface ListDataListener
{
  public abstract void onFilterData(int filter);
  
  public abstract void onSortData();
  
  public abstract void onDataSetChanged();
  
  public abstract void onDataSetInvalidated();
  
  public abstract void onRemoveAllItems();
  
  public abstract void onItemMoved(int fromPosition, int toPosition);
  
  public abstract void onItemInserted(int position, RepetitionItem item);
  
  public abstract void onItemRemoved(int position);
  
  public abstract void onItemChanged(int position);
  
  public abstract void onItemRangeChanged(int positionStart, int itemCount);
}
