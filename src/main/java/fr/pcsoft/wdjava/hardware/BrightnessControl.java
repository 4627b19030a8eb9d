/*
 * Reads and writes the system screen brightness, converting between the platform's 0 to 255 scale
 * and percent, and switches the automatic brightness mode. setLevel checks the range, stores the
 * setting through write, then sets the current window's brightness so that the new level shows
 * there at once. write turns a refused settings change into a WDBaseException.
 */
package fr.pcsoft.wdjava.hardware;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * The screen's brightness, in percent: the system setting, applied at once to the current window; and the automatic
 * brightness mode.
 */
public class BrightnessControl
{
	private static final int MAX = 255;

	private BrightnessControl()
	{
	}

	private static ContentResolver getResolver()
	{
		return ApplicationRuntime2.getInstance().getContext().getContentResolver();
	}

	/** @return the brightness in percent (-1 when the system does not tell it) */
	public static int getLevel()
	{
		try
		{
			// A stored 128 gives 128 * 100 / 255 = 50.2, rounded to 50; getInt without a default
			// throws when the setting is absent.
			return Math.round(Settings.System.getInt(getResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100f / MAX);
		}
		catch (Settings.SettingNotFoundException e)
		{
			return -1;
		}
	}

	public static void setLevel(int niveau) throws WDBaseException
	{
		if (niveau < 0 || niveau > 100)
		{
			throw new WDBaseException("The brightness " + niveau + " is not between 0 and 100.");
		}
		// 50 percent gives 50 * 255 / 100 = 127.5, rounded to 128; if the write throws, the window
		// is left unchanged.
		write(Settings.System.SCREEN_BRIGHTNESS, Math.round(niveau * MAX / 100f));
		Activity activite = ActivityProvider.getCurrentActivity();
		if (activite != null)
		{
			WindowManager.LayoutParams attributs = activite.getWindow().getAttributes();
			// The window brightness is a fraction from 0 to 1, so 50 becomes 0.5.
			attributs.screenBrightness = niveau / 100f;
			activite.getWindow().setAttributes(attributs);
		}
	}

	public static boolean isAuto()
	{
		// An absent setting counts as manual.
		return Settings.System.getInt(getResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static void setAuto(boolean auto) throws WDBaseException
	{
		write(Settings.System.SCREEN_BRIGHTNESS_MODE, auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	private static void write(String nom, int valeur) throws WDBaseException
	{
		try
		{
			Settings.System.putInt(getResolver(), nom, valeur);
		}
		catch (SecurityException e)
		{
			throw new WDBaseException("The application may not change the system settings.", String.valueOf(e.getMessage()));
		}
	}
}
