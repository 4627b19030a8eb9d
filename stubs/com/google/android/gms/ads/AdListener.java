// Stand-in for Google Mobile Ads (play-services-ads, not served; ads are not rebuilt): what an ad view tells of its ad.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdLeftApplication()
	{
	}
}
