package fr.pcsoft.wdjava.api;

import android.content.res.Configuration;
import android.content.res.Resources;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Screen facts.
 */
public class WDAPISys
{
	/**
	 * @return the screen's orientation in degrees: 0 in portrait, 90 in landscape
	 */
	public static WDObjet sysOrientationEcran()
	{
		return new WDEntier4(ressources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0);
	}

	/**
	 * @return the screen's width in pixels
	 */
	public static WDObjet sysXRes()
	{
		return new WDEntier4(ressources().getDisplayMetrics().widthPixels);
	}

	private static Resources ressources()
	{
		return ActivityProvider.getCurrentContext().getResources();
	}
}
