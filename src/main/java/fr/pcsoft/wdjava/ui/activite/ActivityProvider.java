package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Context;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity the runtime works with: the last window activity created or resumed that is not
 * finishing. Its callers use several names for the same lookup.
 */
public final class ActivityProvider
{
	// Live activities, the most recently created or resumed last
	private static final List<WeakReference<Activity>> activites = new ArrayList<WeakReference<Activity>>();

	private ActivityProvider()
	{
	}

	public static synchronized void setActiviteCourante(Activity activite)
	{
		oublier(activite);
		activites.add(new WeakReference<Activity>(activite));
	}

	public static synchronized void oublier(Activity activite)
	{
		for (Iterator<WeakReference<Activity>> it = activites.iterator(); it.hasNext();)
		{
			Activity a = it.next().get();
			if (a == null || a == activite)
			{
				it.remove();
			}
		}
	}

	/**
	 * @param avecFinissante also return an activity that is finishing
	 */
	public static synchronized Activity getCurrentActivity(boolean avecFinissante)
	{
		for (int i = activites.size() - 1; i >= 0; i--)
		{
			Activity activite = activites.get(i).get();
			if (activite != null && !activite.isDestroyed() && (avecFinissante || !activite.isFinishing()))
			{
				return activite;
			}
		}
		return null;
	}

	public static Activity getCurrentActivity()
	{
		return getCurrentActivity(false);
	}

	public static Activity getActivity()
	{
		return getCurrentActivity(false);
	}

	public static Activity getActivity(boolean avecFinissante)
	{
		return getCurrentActivity(avecFinissante);
	}

	public static Activity getActiviteCourante()
	{
		return getCurrentActivity(false);
	}

	public static Activity findCurrentActivity(boolean avecFinissante)
	{
		return getCurrentActivity(avecFinissante);
	}

	/**
	 * @return the current activity, else the application's context
	 */
	public static Context getCurrentContext()
	{
		Activity activite = getCurrentActivity(false);
		if (activite != null)
		{
			return activite;
		}
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		return runtime != null ? runtime.getContext() : null;
	}

	public static Context getContexte()
	{
		return getCurrentContext();
	}

	public static Context getContext()
	{
		return getCurrentContext();
	}
}
