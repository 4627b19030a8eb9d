package fr.pcsoft.wdjava.core.application;

import android.app.Application;

/**
 * The Android application: it creates the runtime when the process starts (a new application
 * object gets a new runtime).
 */
public class WDAndroidApp extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		ApplicationRuntime2.sInstance = null;
		new ApplicationRuntime2(this);
	}
}
