package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.ui.style.StyleDescriptor;

import java.util.ArrayList;

/**
 * The views of a tab control: a pager whose pages are the panes, with the strip of tab titles on it, and what
 * the pager's helpers read (panes, listeners, styles, touch flags).
 */
abstract class OngletHolder extends FrameLayout
{
	static int tabSpacing = 16;

	VoletList voletList = null;
	final ArrayList<VoletSelectionListener> listeners = new ArrayList<VoletSelectionListener>();
	ViewPager viewPager;
	TabTitleStrip tabStrip = null;
	StyleDescriptor normalStyle = null;
	StyleDescriptor selectedStyle = null;
	/** 1: the user may swipe from pane to pane */
	int touchFlags = 0;
	int tabPosition = 16384;
	int fixedHeight = 0;

	OngletHolder(Context context)
	{
		super(context);
		viewPager = new TouchLockPager(this, context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	final VoletList getVoletList()
	{
		return voletList;
	}

	final int getTabPosition()
	{
		return tabPosition;
	}

	/**
	 * @return the image of the tabs' background (none)
	 */
	String getTitleText()
	{
		return "";
	}

	final int getFixedHeight()
	{
		return fixedHeight;
	}
}
