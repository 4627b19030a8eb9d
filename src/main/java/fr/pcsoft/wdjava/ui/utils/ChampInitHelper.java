package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * A control that follows its window's activity and is made once the activity exists: it is given the activity's
 * creation at once.
 */
public final class ChampInitHelper
{
	private ChampInitHelper()
	{
	}

	public static void register(ActivityLifecycleListener champ)
	{
		Activity activite = ActivityProvider.getCurrentActivity();
		if (activite != null)
		{
			champ.onCreate(activite, null);
		}
	}
}
