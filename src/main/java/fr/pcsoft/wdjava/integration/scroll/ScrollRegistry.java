package fr.pcsoft.wdjava.integration.scroll;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The views that scroll sideways inside a window (a horizontal looper's scroller), so that a swipe in them is not
 * taken for a gesture of the window.
 */
public final class ScrollRegistry
{
	private static final ScrollRegistry instance = new ScrollRegistry();
	private final ArrayList<WeakReference<View>> vues = new ArrayList<WeakReference<View>>();

	public static ScrollRegistry getInstance()
	{
		return instance;
	}

	public void register(View vue)
	{
		vues.add(new WeakReference<View>(vue));
	}
}
