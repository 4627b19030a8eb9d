package fr.pcsoft.wdjava.geo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.Diagnostics;
import fr.pcsoft.wdjava.core.application.LogLevel;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Allows tracking the device position in background.
 * <br><br>
 * For this, two native Android solutions are available:
 * <ul>
 * <li>A JobScheduler job that is asked to provide a location in the near future is used 
 * for all Android devices running Android 8.0 or higher</li> 
 * <li>An AlarmManager used as a location scheduler is used for all devices prior to Android 8.0.</li>
 * </ul>
 * Both modes start a service in background that will get the position and forward it to the
 * application using a callback function.
 */
public class WDGeoTracking
{
	private static final int jobId = 1000; 
	private static final String errorKey = decode(toChars("")); 
	private static final String startTimeKey = decode(toChars("")); 
	private static final String lastFixTimeKey = decode(toChars("")); 
	private static final String sessionKey = decode(toChars("")); 
	private static final String fixKey = decode(toChars("")); 
	private static final String intervalKey = decode(toChars("")); 
	private static final String activeKey= decode(toChars("")); 

	
	private static final String[] strings =new String[] {    
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};
	
	private static WDCallback startCallback = null;
	private static WDCallback positionCallback = null;
	
	private static boolean debugEnabled = Diagnostics.isEnabled(LogLevel.DEBUG, decode(toChars("")), false);
	
	/**
	 * A service that makes it possible to collect the device position obtained by a <em>JobScheduler</em> job
	 * on Android 8.0 or higher.
	 *
	 */
	public static final class LocationService extends JobService implements GeoHost
	{
		private static final String tags[] = 
		{
			decode(toChars("")),
			decode(toChars("")),
		};

		private GoogleLocationTracker worker = null;
		private JobParameters jobParams;

		@Override
		public boolean onStartJob(JobParameters params)
		{
			logDebug(tags[1]);
			
			boolean isActive = ApplicationRuntime2.getInstance().getDefaultPreferences().getBoolean(tags[0], false);
			if (isActive && worker == null)
			{
				worker = new GoogleLocationTracker(this);
			}
						
			this.jobParams = params;

			return true;
		}

		@Override
		public boolean onStopJob(JobParameters params)
		{
			return true;
		}

		@Override
		public Context getContext()
		{
			return this;
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			
			GoogleLocationTracker worker = this.worker;
			if (worker != null)
			{
				worker.stop();
			}
		}

		@Override
		public void release()
		{
			jobFinished(jobParams, false);
			stopSelf();
		}

		// Decodes an obfuscated string
		private static String decode(char[] s)
		{
			for(int i=0, n=s.length,k; n>i; i++)
			{
				switch (i%5)
				{
					case 0:
						k=85;
						break;
					case 1:
						k=32;
						break;
					case 2:
						k=37;
						break;
					case 3:
						k=68;
						break;
					default:
						k=6;
				}
				s[i]=(char)(s[i]^k);
			}
			return new String(s).intern();
		}
		private static char[] toChars(String s)
		{
			char[] c = s.toCharArray();
			if(c.length==1)c[0]=(char)(c[0]^6);
			return c;
		}
	}
	
	
	/**
	 * A service that makes it possible to collect the device position on prior to Android 8.0.
	 *
	 */
	public static final class LocationServicePreOreo extends Service implements GeoHost
	{
		private static final String tag = decode(toChars(""));

		private GoogleLocationTracker worker = null;

		@Override
		public void release()
		{
			stopSelf();
		}

		@Override
		public IBinder onBind(Intent intent)
		{
			return null;
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId)
		{
			logDebug(tag);
			if (worker == null)
			{
				worker = new GoogleLocationTracker(this);
			}
			return START_STICKY;
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			
			GoogleLocationTracker worker = this.worker;
			if (worker != null)
			{
				worker.stop();	
			}
		}

		@Override
		public Context getContext()
		{
			return this;
		}

		// Decodes an obfuscated string
		private static String decode(char[] s)
		{
			for(int i=0, n=s.length,k; n>i; i++)
			{
				switch (i%5)
				{
					case 0:
						k=63;
						break;
					case 1:
						k=82;
						break;
					case 2:
						k=27;
						break;
					case 3:
						k=58;
						break;
					default:
						k=90;
				}
				s[i]=(char)(s[i]^k);
			}
			return new String(s).intern();
		}
		private static char[] toChars(String s)
		{
			char[] c = s.toCharArray();
			if(c.length==1)c[0]=(char)(c[0]^90);
			return c;
		}
	}

	/**
	 * Receiver activated when the device is restarted.
	 *
	 */
	public static final class BootReceiver extends BroadcastReceiver
	{
		private static final String tag = decode(toChars(""));

		@Override
		public void onReceive(Context context, Intent intent)
		{
			logDebug(tag);
			scheduleAlarm(1F);
		}

		// Decodes an obfuscated string
		private static String decode(char[] s)
		{
			for(int i=0, n=s.length,k; n>i; i++)
			{
				switch (i%5)
				{
					case 0:
						k=94;
						break;
					case 1:
						k=75;
						break;
					case 2:
						k=23;
						break;
					case 3:
						k=116;
						break;
					default:
						k=94;
				}
				s[i]=(char)(s[i]^k);
			}
			return new String(s).intern();
		}
		private static char[] toChars(String s)
		{
			char[] c = s.toCharArray();
			if(c.length==1)c[0]=(char)(c[0]^94);
			return c;
		}
	}

	/**
	 * Receiver that starts the service in charge of geolocating the device on Android prior to Oreo.
	 *
	 */
	public static final class AlarmReceiver extends WakefulBroadcastReceiver
	{
		private static final String tags[] = 
		{
			decode(toChars("")),
			decode(toChars(""))
		};

		@Override
		public void onReceive(Context context, Intent intent)
		{
			boolean isActive = ApplicationRuntime2.getInstance().getDefaultPreferences().getBoolean(tags[0], false);

			logDebug(tags[1], String.valueOf(isActive));

			if (isActive)
			{
				startWakefulService(context, new Intent(context, LocationServicePreOreo.class));
			}
		}

		// Decodes an obfuscated string
		private static String decode(char[] s)
		{
			for(int i=0, n=s.length,k; n>i; i++)
			{
				switch (i%5)
				{
					case 0:
						k=88;
						break;
					case 1:
						k=1;
						break;
					case 2:
						k=64;
						break;
					case 3:
						k=75;
						break;
					default:
						k=38;
				}
				s[i]=(char)(s[i]^k);
			}
			return new String(s).intern();
		}
		private static char[] toChars(String s)
		{
			char[] c = s.toCharArray();
			if(c.length==1)c[0]=(char)(c[0]^38);
			return c;
		}
	}

	/**
	 * Starts positioning the device in background.
	 * 
	 * @param pCallback
	 * 			The function to call when the positioning startup is done. Its signature
	 * 			must allow to handle a BOOLEAN parameter indicating whether the startup
	 * 			succeeded and a CHAINE parameter containing the error message if there was 
	 *			one.
	 *
	 */
	public static void start(final WDCallback2 pCallback)
	{
		if (startCallback != null)
		{
			startCallback.clear();
		}
	
		logDebug(strings[1]);
		
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		
		startCallback = WDCallback.getCallbackWithBoolean(pCallback,-1, true);
		
		SharedPreferences.Editor preferences = runtime.getDefaultPreferences().edit();
		try
		{
			runtime.requestPermissions(new String[] { strings[2] });

			// Play Services should be available on the device
			DeviceInfo.checkPlayServices();
			
			// Mark the tracking as active and schedule the first location right away
			preferences.putBoolean(activeKey, true);

			scheduleAlarm(0);
		}
		catch (Exception e)
		{
			logDebug(strings[0], e.getMessage());
		
			String error = e.getMessage();
			preferences.putString(errorKey, error);
			fireStartCallback(false, error);
		}
		finally
		{
			preferences.commit();
		}
		
	}

	/**
	 * Schedule a location event based on information resulting from the positioning or a new geolocation
	 * preschedule event coming from an alarm or System reboot.
	 * 
	 * @param delay
	 * 			   The delay (in minutes) until the next location. 
	 *
	 */
	static void scheduleAlarm(float delay)
	{
		logDebug(strings[3]);
		
		if (DeviceInfo.isVersionAtLeast(AndroidVersion.OREO))
		{
			JobScheduler scheduler = (JobScheduler)ApplicationRuntime2.getInstance().getSystemService(strings[5]);
			if (scheduler != null)
			{
				scheduler.cancel(jobId);	
				JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(ApplicationRuntime2.getInstance().getContext(), LocationService.class));				
				
				// Let's change the time in Milliseconds for the JobScheduler
				long interval = Math.round(delay * 60000.0F); 
				builder.setMinimumLatency(interval);
				
				logDebug(strings[4], String.valueOf(interval));
				
				scheduler.schedule(builder.build());
			}
		}
		else
		{
			Context context = ApplicationRuntime2.getInstance().getContext();
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(strings[7]);
			PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, WDGeoTracking.AlarmReceiver.class), 0);
			
			// Let's change the time in Milliseconds for the AlarmManager
			long interval = Math.round(delay * 60000.0F);
    
			logDebug(strings[6], String.valueOf(interval));

			if (DeviceInfo.isVersionAtLeast(AndroidVersion.MARSHMALLOW))
			{
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, alarmIntent);
			}
			else
			{
				if (DeviceInfo.isVersionAtLeast(AndroidVersion.KIT_KAT))
				{
					alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, alarmIntent);
				}
				else
				{
					alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, alarmIntent);
				}
			}						
		}
	}
	
	/**
	 * Stops the positioning of the device in background.
	 *
	 */
	public static void stop()
	{
		logDebug(strings[8]);
		
		SharedPreferences.Editor editor = ApplicationRuntime2.getInstance().getDefaultPreferences().edit();
		editor.remove(activeKey);
		editor.remove(startTimeKey);
		editor.remove(errorKey);
		editor.remove(intervalKey);
		editor.remove(fixKey);
		editor.remove(sessionKey);
		editor.remove(lastFixTimeKey);
		editor.commit();
	}

	/**
	 * Notifies the new location.
	 * 
	 * @param location
	 * 			The location to provide.
	 *
	 */
	static void notifyPosition(Location location)
	{
		WDCallback callback = positionCallback;
		if (callback != null)
		{
			logDebug(strings[10]);
			callback.execute(new WDObjet[]{new WDGeoPosition(location)});
		}
	}
	
	/**
	 * Indicates if the positioning in background runs correctly or not.
	 * <br><br>
	 * Can generate an exception if the returned status contains an error description.
	 * 
	 * @return Returns VRAI if the positioning is activated and running well.
	 * @throws GeoException
	 *             The message of the exception is the error message stored.
	 *
	 */
	public static boolean isTracking() throws GeoException
	{
		SharedPreferences preferences = ApplicationRuntime2.getInstance().getDefaultPreferences();
		if (preferences.getBoolean(activeKey, false))
		{
			String error = preferences.getString(errorKey,"");
			if (!StringUtils.isValid(error))
			{
				throw new GeoException(error);
			}
			
			return preferences.getLong(lastFixTimeKey, 0) != 0;
		}
		return false;
	}

	/**
	 * Defines the function that will be called for each new positioning of the device.
	 * 
	 * @param pCallback
	 * 			  The function to call when a new positioning has been provided. Its signature
	 * 			  must allow to handle a WDGeoPosition parameter containing the elements of the
	 * 			  positioning.
	 *
	 */
	public static void setPositionCallback(WDCallback2 pCallback)
	{
	  if (positionCallback != null)
	  {
	  	positionCallback.clear();
	  }
	  
	  positionCallback = WDCallback.getCallbackWithBoolean(pCallback,-1, true);
	}

	/**
	 * Fires the start callback that indicates the result of a start operation.
	 * 
	 * @param success
	 * 			  Indicates if the operation is a success.
	 * @param message
	 * 			  The associated message to provide to the callback.
	 * @return Returns VRAI if the callback was fired.
	 *
	 */
	static boolean fireStartCallback(boolean success, String message)
	{
		WDCallback callback = startCallback;
		if (callback != null)
		{
			try
			{
				callback.execute(new WDObjet[] { new WDBooleen(success), new WDChaine(message)});
			}
			finally
			{
				startCallback.clear();
				startCallback = null;
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Logs the provided message.
	 * 
	 * @param message
	 * 			   The message to log
	 * @param params
	 * 			   The list of options (if any) to provide
	 *
	 */
	static void logDebug(String message, String... params)
	{
		if (debugEnabled)
		{
			DeviceInfo.logDebug(strings[9]+StringUtils.format(message,params));
		}
	}

	// Decodes an obfuscated string
	private static String decode(char[] s)
	{
		for(int i=0, n=s.length,k; n>i; i++)
		{
			switch (i%5)
			{
				case 0:
					k=40;
					break;
				case 1:
					k=13;
					break;
				case 2:
					k=30;
					break;
				case 3:
					k=36;
					break;
				default:
					k=24;
			}
			s[i]=(char)(s[i]^k);
		}
		return new String(s).intern();
	}
	private static char[] toChars(String s)
	{
		char[] c = s.toCharArray();
		if(c.length==1)c[0]=(char)(c[0]^24);
		return c;
	}
}
