/*
 * Supplies the pages of a full-screen pager over the repeated zone, one view per item.
 * instantiateItem builds a view through the zone's renderer, renders the item into it and adds it
 * to the container. Views are tracked by position so refreshViews can rebind every page still
 * shown, and destroyItem removes them from both places. The page count follows the zone's item
 * count.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter du pager affichant les elements de la repetition du controle
 * programmable.
 *
 */
public final class RepetitionPagerAdapter extends PagerAdapter
{
	final FullScreenPager pager;
	private  SparseArray<WDAbstractZRRenderer.AbstractRepetitionView> viewsByPosition = new SparseArray<WDAbstractZRRenderer.AbstractRepetitionView>();

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		WDAbstractZRRenderer.AbstractRepetitionView view = pager.zone.getRenderer().creerVue(container.getContext(),true);
		viewsByPosition.put(position,view);
		RepetitionItem item = pager.zone.getDataModel().getItem(position);
		if(item != null)
		{
			// The flag stays set only while rendering; finally clears it even if renderItem
			// throws.
			item.setFlag(16,true);
			try
			{
				pager.zone.renderItem(view,position);
			} 
			finally
			{
				item.setFlag(16, false);
			}
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View)object);
		viewsByPosition.remove(position);
	}

	@Override
	public int getCount()
	{
		return pager.zone.getItemCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The object returned by instantiateItem is the view itself.
		return view==object;
	}

	public RepetitionPagerAdapter(FullScreenPager pager)
	{
		super();
		this.pager = pager;
	}

	/**
	 * Relie de nouveau chaque vue affichee a son element courant.
	 */
	final void refreshViews()
	{
		WDAbstractZRRenderer.AbstractRepetitionView view;
		int key;
		// Only pages currently instantiated are visited; a view with no current item is skipped.
		final int size = viewsByPosition.size();
		for(int i=0;i<size;i++)
		{
			key = viewsByPosition.keyAt(i);
			view = viewsByPosition.get(key);
			RepetitionItem item = view.getCurrentItem();
			if(item!=null)
				view.lierItem(item);
		}
	}
}
