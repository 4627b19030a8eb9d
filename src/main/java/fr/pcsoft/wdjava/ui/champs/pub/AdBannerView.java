/*
 * Wraps a Google Mobile Ads AdView in a RelativeLayout that the ad field shows as its component,
 * and passes activity pause, resume and destroy on to that AdView. loadAd builds a request,
 * records whether the current device is a test device, starts loading and shows a small centred
 * spinner over the ad. BannerAdListener later sets adLoaded and calls hideProgressBar when the SDK
 * reports back. destroy nulls the AdView, so loadAd and the pause, resume and destroy callbacks
 * must not run after it.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

class AdBannerView extends RelativeLayout implements ActivityLifecycleListener
{
	/**
	 * Device id registered on every request built in loadAd, computed once at class load by
	 * prepareKey and then decodeString.
	 */
	private static final String		testDeviceId	= decodeString(prepareKey(""));	

	private AdView					adView			= null;
	private boolean					testDevice		= false;
	/**
	 * Package-visible so BannerAdListener.onAdLoaded can set it; nothing here resets it to false.
	 */
	boolean							adLoaded		= false;

	private ProgressBar				progressBar		= null;

	final WDChampPub				champPub;

	public AdBannerView(WDChampPub _pub, Context context, AdSize _adSize)
	{
		super(context);
		champPub = _pub;

		// Built on the activity from ActivityProvider; the constructor's context is only used for
		// this container layout.
		adView = new AdView(ActivityProvider.getActiviteCourante());

		// The ad unit id is read from the project of the current call context.
		adView.setAdUnitId(WDAppelContexte.getContexte().getProjet()
				.getIdentifiantAdMob());
		adView.setAdSize(_adSize);

		// The AdView fills the container, so the spinner centred later sits over the middle of the
		// ad area.
		addView(adView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The listener keeps both this view and the field so load results can update adLoaded,
		// remove the spinner and start field processes.
		adView.setAdListener(new BannerAdListener(this, _pub));
	}
	
	/**
	 * Creates the spinner at most once while it is shown; hideProgressBar nulls it, so the next
	 * load builds a new one.
	 */
	private final void showProgressBar()
	{
		if (progressBar == null)
		{
			progressBar = new ProgressBar(ActivityProvider.getActiviteCourante(), null,
					android.R.attr.progressBarStyleSmall);
			progressBar.setIndeterminate(true);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			Drawable d = progressBar.getIndeterminateDrawable();
			if (d != null)
			{
				// Alpha 100 on the 0 to 255 scale draws the spinner partly transparent.
				d.setAlpha(100);
			}

			addView(progressBar, params);
		}
	}

	@Override
	public void onFinish(Activity activity)
	{
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data)
	{
	}

	@Override
	public void onConfigurationChanged(Activity activity,
			Configuration newConfig)
	{
	}

	@Override
	public void onSelectOption(Activity _contexteActif, MenuItem item)
	{
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState)
	{
	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void onStart(Activity activity)
	{
	}

	@Override
	public void onStop(Activity activity)
	{
	}

	@Override
	public void onPause(Activity activity)
	{
		// Pause the adView.
		adView.pause();
	}

	@Override
	public void onResume(Activity activity)
	{
		// Resume the adView.
		adView.resume();
	}

	@Override
	public void onDestroy(Activity activity)
	{
		// Destroy the adView.
		adView.destroy();
	}

	@Override
	public void onLowMemory(Activity activity)
	{
	}

	@Override
	public void onNewIntent(Activity activity, Intent i)
	{
	}

	final void hideProgressBar()
	{
		if (progressBar != null)
		{
			removeView(progressBar);
			progressBar = null;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The outer frame is painted before super.dispatchDraw so the ad and spinner draw on top
		// of it.
		if (champPub.getCadreExterieur()!=null)
		{
			champPub.getCadreExterieur().dessiner(canvas, this, null);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Called from WDChampPub.release; nulling adView makes a second call do nothing, and the
	 * spinner reference is dropped without removeView.
	 */
	void destroy()
	{
		if (adView != null)
		{
			adView.destroy();
			adView = null;
		}
		progressBar = null;
	}

	/**
	 * False until loadAd has run, since it is only set there.
	 */
	final boolean isTestDevice()
	{
		return testDevice;
	}

	final void loadAd()
	{
		// A new request is built on every call; isTestDevice checks the current activity's device
		// against the registered id, and the spinner is shown only after the load has started.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(testDeviceId).build();
		testDevice = adRequest.isTestDevice(ActivityProvider.getActiviteCourante());
		adView.loadAd(adRequest);
		showProgressBar();
	}

	final boolean isAdLoaded()
	{
		return adLoaded;
	}

	final AdView getAdView()
	{
		return adView;
	}
	
	/**
	 * XORs each char in place with one of five constants chosen by i % 5, so index 7 uses the
	 * index 2 constant 34; the input array is overwritten and the result is interned.
	 */
	private static String decodeString(char[] data)
	{
		int s = data.length;
		for (int i = 0; s > i; i++)
		{
			int k;
			switch (i % 5) {
				case 0:
					k	= 45;
					break;
				case 1:
					k	= 22;
					break;
				case 2:
					k	= 34;
					break;
				case 3:
					k	= 91;
					break;
				default:
					k	= 76;
					break;
			}
			data[i]	= (char) (data[i] ^ k);
		}
		return new String(data).intern();
	}

	/**
	 * Copies the string to a char array; only a one-char input is changed, XORed with 76 before
	 * decodeString XORs index 0 again with 45.
	 */
	private static char[] prepareKey(String keyStr)
	{
		char[] key	= keyStr.toCharArray();
		if (key.length == 1)
		{
			key[0]	= (char) (key[0] ^ 76);
		}
		return key;
	}
}
