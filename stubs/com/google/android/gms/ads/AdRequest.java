// Stand-in for Google Mobile Ads (play-services-ads, not served; ads are not rebuilt): a request for an ad and the
// devices declared as test devices (a device's id is the MD5 of its Android id, in capitals).
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class AdRequest
{
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	private final Set<String> testDevices;

	private AdRequest(Set<String> testDevices)
	{
		this.testDevices = testDevices;
	}

	public boolean isTestDevice(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null)
		{
			return false;
		}
		try
		{
			byte[] md5 = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
			return testDevices.contains(String.format("%032x", new BigInteger(1, md5)).toUpperCase(Locale.ROOT));
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static final class Builder
	{
		private final Set<String> testDevices = new HashSet<String>();

		public Builder addTestDevice(String deviceId)
		{
			if (deviceId != null)
			{
				testDevices.add(deviceId.toUpperCase(Locale.ROOT));
			}
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(testDevices);
		}
	}
}
