package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The application's identity as its package gives it.
 */
public final class ApplicationInfo
{
	private ApplicationInfo()
	{
	}

	/** The application's version name ("" when the package does not give one). */
	public static String getVersion()
	{
		Context context = ApplicationRuntime2.getInstance().getContext();
		try
		{
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version != null ? version : "";
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}
}
