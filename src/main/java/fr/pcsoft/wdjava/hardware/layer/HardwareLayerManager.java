package fr.pcsoft.wdjava.hardware.layer;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The calls whose form depends on the Android version: view layers (a view drawn in software where the
 * hardware layer draws it wrong), layout transitions, the seek bar thumb, old web settings, display size.
 * The callers name the software-layer call in several ways: the aliases are one-line delegates.
 */
public final class HardwareLayerManager
{
	private static HardwareLayerManager instance;

	private HardwareLayerManager()
	{
	}

	public static synchronized HardwareLayerManager getInstance()
	{
		if (instance == null)
			instance = new HardwareLayerManager();
		return instance;
	}

	/** Draws the view in software (dashed outlines and some text effects are wrong in a hardware layer). */
	public void setSoftwareLayer(View view)
	{
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void enableHardwareLayer(View view)
	{
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	/** The view goes back to no layer of its own. */
	public void clear(View view)
	{
		view.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	public Drawable getThumb(SeekBar seekBar)
	{
		return seekBar.getThumb();
	}

	public void enableTransitionType(LayoutTransition transition, int type)
	{
		transition.enableTransitionType(type);
	}

	public void disableTransitionType(LayoutTransition transition, int type)
	{
		transition.disableTransitionType(type);
	}

	/** Before Android 4.3 plug-ins follow the JavaScript setting; the setting is gone from later versions. */
	public void configureSettings(WebSettings settings, boolean allow)
	{
		try
		{
			Method method = settings.getClass().getMethod("setPluginsEnabled", boolean.class);
			method.invoke(settings, allow);
		}
		catch (ReflectiveOperationException e)
		{
			// not on this version
		}
	}

	/** The size of the display in pixels (the callers ask for the real size: true). */
	public Point getDisplaySize(boolean whole)
	{
		if (whole)
		{
			WindowManager wm = (WindowManager) ApplicationRuntime2.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
			if (wm != null)
			{
				Point size = new Point();
				wm.getDefaultDisplay().getRealSize(size);
				return size;
			}
		}
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/** Whether the location service is on (Bluetooth LE scans need it from Android 6). */
	public boolean isEnabled()
	{
		LocationManager lm = (LocationManager) ApplicationRuntime2.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
		return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	public File getExternalCacheDir(Context context)
	{
		return context.getExternalCacheDir();
	}

	public void ajouterVue(View view) { setSoftwareLayer(view); }
	public void register(View view) { setSoftwareLayer(view); }
	public void disableHardwareAcceleration(View view) { setSoftwareLayer(view); }
	public void configureTransition(LayoutTransition transition, int type) { enableTransitionType(transition, type); }
	public Point getScreenSize(boolean whole) { return getDisplaySize(whole); }
}
