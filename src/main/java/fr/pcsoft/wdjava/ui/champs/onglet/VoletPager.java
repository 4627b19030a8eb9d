/*
 * A tab control view built on the inherited pager: its adapter and page listener are attached at
 * construction, and the pane list, once given, refreshes the adapter through its listener.
 * Selection goes through the list's mapping between pane indices and visible pager positions, so
 * hidden panes are skipped, and updateVisibleCount runs before each lookup. terminerInitialisation
 * must come after setModele, since it reads the list, and adds the title strip as a child of the
 * pager at the top or the bottom.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import fr.pcsoft.wdjava.ui.style.StyleDescriptor;

/**
 * The tab control's view: a pager of panes (swiped when the control allows it) under a strip of titles.
 * A tab height mode of 2 hides the strip.
 */
class VoletPager extends VoletTabView
{
	private int tabWidth = 0;
	private int tabHeightMode = 0;
	private int tabGravity = 0;

	VoletPager(Context context)
	{
		super(context);
		viewPager.setAdapter(new VoletPagerAdapter(this));
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * @return the view that scrolls from pane to pane
	 */
	View getScrollView()
	{
		return viewPager;
	}

	@Override
	void setModele(VoletList modele)
	{
		voletList = modele;
		// Changes to the list reach the pager's adapter through AdapterRefresher.
		modele.setListener(new AdapterRefresher(this));
	}

	@Override
	boolean isScrollAuDoigt()
	{
		return (touchFlags & 1) != 0;
	}

	@Override
	void setScrollAuDoigt(boolean auDoigt)
	{
		// Only bit 1 changes; any other flags are kept.
		touchFlags = auDoigt ? touchFlags | 1 : touchFlags & ~1;
	}

	@Override
	void setImage(String image)
	{
	}

	@Override
	void release()
	{
		listeners.clear();
		voletList = null;
	}

	@Override
	void setSelectionListener(VoletSelectionListener listener, int indice)
	{
		// A listener is registered once; the index is not used.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	@Override
	void removeSelectionListener(VoletSelectionListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Shows the panes added so far and, unless the tab height mode hides it, the strip of titles.
	 */
	@Override
	void terminerInitialisation()
	{
		voletList.updateVisibleCount();
		// The strip is added only once, and mode 2 never gets one, so getTabOffset then stays 0.
		if (tabStrip == null && tabHeightMode != 2)
		{
			tabStrip = new TabTitleStrip(this, getContext());
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.width = ViewPager.LayoutParams.MATCH_PARENT;
			params.height = ViewPager.LayoutParams.WRAP_CONTENT;
			// Position flag 8192 puts the strip at the bottom; any other value puts it at the top.
			params.gravity = (tabPosition == 8192 ? Gravity.BOTTOM : Gravity.TOP);
			viewPager.addView(tabStrip, params);
		}
	}

	@Override
	int getSelectedIndice()
	{
		// Gives -1 before a list is set; otherwise it maps the pager's current page to the pane
		// index.
		return voletList != null ? voletList.getVoletIndiceAt(viewPager.getCurrentItem()) : -1;
	}

	@Override
	void selectVolet(int indice, boolean animation)
	{
		voletList.updateVisibleCount();
		int position = voletList.getVisiblePosition(indice);
		// A hidden or unknown pane gives a negative position and leaves the selection unchanged.
		if (position >= 0)
		{
			viewPager.setCurrentItem(position, animation);
		}
	}

	@Override
	StyleDescriptor getActiveStyle()
	{
		return selectedStyle;
	}

	@Override
	StyleDescriptor getInactiveStyle()
	{
		return normalStyle;
	}

	@Override
	void setActiveStyle(StyleDescriptor style)
	{
		selectedStyle = style;
	}

	@Override
	void setInactiveStyle(StyleDescriptor style)
	{
		normalStyle = style;
	}

	@Override
	void setTabWidth(int largeur)
	{
		tabWidth = largeur;
	}

	@Override
	void setTabHeight(int hauteur)
	{
		tabHeightMode = hauteur;
	}

	@Override
	void setTabGravity(int gravite)
	{
		tabGravity = gravite;
	}

	@Override
	void setPositionFlags(int position)
	{
		tabPosition = position;
	}

	@Override
	void setTabVisible(boolean visible, int indice)
	{
		voletList.updateVisibleCount();
	}

	@Override
	void setTabState(int etat, int indice)
	{
	}

	@Override
	int getTabMode()
	{
		return tabHeightMode;
	}

	@Override
	int getTabOffset()
	{
		// Stays 0 with no strip, or before the strip is laid out.
		return tabStrip != null ? tabStrip.getHeight() : 0;
	}

	@Override
	int getTabGravity()
	{
		return tabGravity;
	}

	@Override
	void refreshTab(WDVoletOnglet volet)
	{
		if (viewPager.getAdapter() != null)
		{
			viewPager.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	void setTitle(String titre, int indice)
	{
		// Any title change refreshes the whole adapter; the title and index are not used here.
		refreshTab(null);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// The pager is disabled along with this view, not just the container.
		viewPager.setEnabled(enabled);
	}
}
