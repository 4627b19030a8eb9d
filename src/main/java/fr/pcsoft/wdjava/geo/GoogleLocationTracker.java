/*
 * Connects to the Google Play services fused location provider for a GeoHost, asks for a single
 * balanced-power fix once connected, and routes the outcome. onLocationChanged saves the newest
 * position and time in the default SharedPreferences. It then hands the fix to WDGeoTracking, or
 * registers a receiver holding it and launches the app, and finally derives the next alarm delay
 * from the speed since the previous fix. Connection failures either start a resolution activity or
 * go to handleServicesError, which saves the error text and schedules a retry. A timeout posted
 * after connecting, a received fix and a services error each end in notifyTracker, which releases
 * the host.
 */
package fr.pcsoft.wdjava.geo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

final class GoogleLocationTracker implements LocationListener, ConnectionCallbacks,
		OnConnectionFailedListener
{
	/**
	 * Entries are looked up only by index across this class, so their order must not change.
	 */
	private static final String[] strings = {decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};
	/**
	 * Indique si on est dans la phase de résolution.
	 */
	private boolean resolving = false;

	/**
	 * Stays null when Play services are unavailable, which is why stop checks it.
	 */
	private GoogleApiClient client = null;
	private GeoHost tracker = null;
	/**
	 * One shared instance, so removeCallbacks in onLocationChanged cancels exactly the task posted
	 * by onConnected.
	 */
	private Runnable timeoutTask = new TimeoutTask(this);

	@Override
	public void onLocationChanged( Location _loc )
	{
		// A null location only logs: no alarm is scheduled and the host is not released.
		if( _loc != null )
		{
			WDGeoTracking.logDebug( strings[8] );
			ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
			ThreadUtils.getHandler().removeCallbacks( timeoutTask );
			SharedPreferences sp = runtime.getDefaultPreferences();
			// Saving the position and scheduling the next alarm happen only when this boolean
			// preference is true; otherwise the fix just releases the host.
			if( sp.getBoolean( strings[10], false ) )
			{
				// Float.MIN_VALUE is the "no previous position" marker tested before the speed is
				// computed.
				float latOld = sp.getFloat( strings[6], Float.MIN_VALUE );
				float lonOld = sp.getFloat( strings[7], Float.MIN_VALUE );
				long timeOld = sp.getLong( strings[11], 0 );
				long now = System.currentTimeMillis();
				Editor ed = sp.edit();
				// Removes the error text that handleServicesError stores under the same key.
				ed.remove( strings[3] );
				ed.putFloat( strings[6], (float)_loc.getLatitude() );
				ed.putFloat( strings[7], (float)_loc.getLongitude() );
				ed.putLong( strings[11], now );
				ed.commit();
				// Default delay, kept when there is no previous fix or the speed is above 20 km/h.
				float tt = 0.5f;
				try
				{
					// If the runtime is running the fix is delivered directly; if it is not
					// launched, a receiver holding the fix is registered; if launched but not
					// running, nothing is delivered.
					if( runtime.isRunning() )
						WDGeoTracking.notifyPosition( _loc );
					else
						if( !runtime.isLaunched() )
						{
							WDGeoTracking.logDebug( strings[5] );
							Context ctx = runtime.getContext();
							BroadcastReceiver recev = new LocationBroadcastReceiver( this, _loc );
							// The flag is read before setDebugFlag sets it, so the launch intent
							// is sent only if it was not already set, while the receiver is
							// registered either way.
							boolean activeAlreadyCheck = runtime.isDebugMode();
							runtime.setDebugFlag();
							// The overload taking RECEIVER_NOT_EXPORTED exists from API 33 and
							// keeps other apps' broadcasts from reaching this receiver.
							if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
							{
								ctx.registerReceiver( recev, new IntentFilter( strings[14] ), Context.RECEIVER_NOT_EXPORTED );
							}
							else
							{
								ctx.registerReceiver( recev, new IntentFilter( strings[14] ) );
							}
							if( !activeAlreadyCheck )
							{
								WDGeoTracking.logDebug( strings[12] );
								Intent intent = runtime.getPackageManager().getLaunchIntentForPackage(
										ctx.getPackageName() );
								// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
								// from a non-activity context.
								intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
								ctx.startActivity( intent );
							}
						}
				}
				finally
				{
					// Vitesse en km/h depuis la derniere position, pour choisir le delai de la prochaine mesure
					if( latOld != Float.MIN_VALUE && lonOld != Float.MIN_VALUE && timeOld > 0 )
					{
						float[] dist = new float[1];
						Location.distanceBetween( latOld, lonOld, _loc.getLatitude(), _loc.getLongitude(), dist );
						// Metres over seconds times 3.6 gives km/h: 100 m in 60 s is 1.67 m/s, so
						// 6 km/h, and tt becomes 1. Equal timestamps give infinity or NaN, which
						// fail every threshold and leave 0.5.
						float speed = (dist[0] / ((float)(now - timeOld) / 1000f)) * 3.6f;
						// Slower movement waits longer: up to 1 km/h gives 10, up to 5 gives 5, up
						// to 20 gives 1.
						if( speed <= 1 )
							tt = 10f;
						else
						if( speed <= 5 )
							tt = 5f;
						else
						if( speed <= 20 )
							tt = 1f;
					}
					WDGeoTracking.logDebug( strings[13], Float.toString( tt ) );
					// Inside finally, so the next alarm is scheduled even if notifying or
					// launching throws.
					WDGeoTracking.scheduleAlarm( tt );
				}
			}
			notifyTracker();
		}
		else
			WDGeoTracking.logDebug( strings[9] );
	}

	@Override
	public void onConnected( Bundle bundle )
	{
		WDGeoTracking.logDebug( strings[1] );
		// Ends the resolution phase so a later failure can start a new resolution.
		resolving = false;

		// Effacer l'eventuelle information d'erreur
		SharedPreferences sp = ApplicationRuntime2.getInstance().getDefaultPreferences();
		Editor ed = sp.edit();
		ed.remove( strings[3] );
		// The timestamp is written only while absent, so the earliest value is kept.
		if( sp.getLong( strings[2], 0 ) == 0 )
			ed.putLong( strings[2], System.currentTimeMillis() );
		ed.commit();

		// Notifier l'utilisateur
		if( WDGeoTracking.fireStartCallback( true, "" ) )
		{
			// Recperer la derniere position connue
			Location loc = LocationServices.FusedLocationApi.getLastLocation( client );
			// Feeding the cached fix can release the host before the fresh request below is made.
			if( loc != null )
				onLocationChanged( loc );
		}
		// Posted after the cached fix is handled, so that fix's removeCallbacks cannot cancel this
		// timeout; only a later fix does.
		ThreadUtils.getHandler().postDelayed( timeoutTask, 120000 );

		LocationRequest request = new LocationRequest();
		request.setInterval( 1000 );
		request.setFastestInterval( 1000 );
		// With one update the provider calls onLocationChanged once and the request ends.
		request.setNumUpdates( 1 );
		request.setPriority( LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY );
		WDGeoTracking.logDebug( strings[0] );
		LocationServices.FusedLocationApi.requestLocationUpdates( client, request, this );
	}

	/**
	 * Suspension takes no action; a timeout already posted still runs.
	 */
	@Override
	public void onConnectionSuspended( int i )
	{
	}

	/**
	 * Reached from the constructor when Play services are unavailable and from onConnectionFailed
	 * when no resolution can be attempted.
	 */
	void handleServicesError( int _errID )
	{
		WDGeoTracking.logDebug( strings[4], Integer.toString( _errID ) );
		resolving = false;
		GoogleApiAvailability av = GoogleApiAvailability.getInstance();
		String err = av.getErrorString( _errID );

		// Sauvegarder l'erreur dans les preferences.
		SharedPreferences sp = ApplicationRuntime2.getInstance().getDefaultPreferences();
		Editor ed = sp.edit();
		ed.putString( strings[3], err );
		ed.commit();
		try
		{
			WDGeoTracking.fireStartCallback( false, err );
		}
		finally
		{
			// In finally, so the retry alarm and the host release happen even if the start
			// callback throws.
			WDGeoTracking.scheduleAlarm( 15 );
			notifyTracker();
		}
	}

	@Override
	public void onConnectionFailed( ConnectionResult connectionResult )
	{
		WDGeoTracking.logDebug( strings[17] );
		// Blocks a second resolution while one is pending; onConnected, handleServicesError and
		// setResolving clear the flag.
		if( resolving )
		{
			return;
		}
		resolving = true;
		int errorID = connectionResult.getErrorCode();
		Activity act = ActivityProvider.getActivity( true );
		// Resolution needs both a resolvable error and a current activity; otherwise the error is
		// treated as final.
		if( connectionResult.hasResolution() && act != null )
		{
			// Registered before the resolution starts so it is ready for the broadcast matching
			// this filter.
			BroadcastReceiver recev = new ConnectionReceiver( this, errorID, act );
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
			{
				act.registerReceiver( recev, new IntentFilter( strings[16] ), Context.RECEIVER_NOT_EXPORTED );
			}
			else
			{
				act.registerReceiver( recev, new IntentFilter( strings[16] ) );
			}
			try
			{
				connectionResult.startResolutionForResult( act, 4108 );
			}
			catch( IntentSender.SendIntentException e )
			{
				// Il existe un probleme lors de la resolution automatique
				// On ressaye la connection pour executer la demande
				act.unregisterReceiver( recev );
				// resolving stays true here, so a failure of this reconnect returns at the guard
				// unless the flag is cleared elsewhere.
				client.connect();
			}
		}
		else
			handleServicesError( errorID );
	}

	/**
	 * Connection is asynchronous and reports to this object's callbacks; when services are
	 * unavailable, handleServicesError runs inside the constructor and releases the host before it
	 * returns.
	 */
	GoogleLocationTracker( GeoHost _the )
	{
		WDGeoTracking.logDebug( strings[20] );
		tracker = _the;
		int response = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( tracker.getContext() );
		if( response == ConnectionResult.SUCCESS )
		{
			WDGeoTracking.logDebug( strings[21] );
			client = new GoogleApiClient.Builder( tracker.getContext() ).addConnectionCallbacks( this )
					.addOnConnectionFailedListener( this ).addApi( LocationServices.API ).build();
			if( !client.isConnected() || !client.isConnecting() )
			{
				WDGeoTracking.logDebug( strings[19] );
				client.connect();
			}
		}
		else
			handleServicesError( response );
	}

	/**
	 * Does not cancel the timeout task or release the host.
	 */
	void stop()
	{
		WDGeoTracking.logDebug( strings[18] );
		if( client != null && client.isConnected() )
		{
			LocationServices.FusedLocationApi.removeLocationUpdates( client, this );
			client.disconnect();
		}
	}

	/**
	 * Can run more than once per session, such as after the cached fix and again after the fresh
	 * fix.
	 */
	void notifyTracker()
	{
		WDGeoTracking.logDebug( strings[15] );
		if( tracker != null )
			tracker.release();
	}

	/**
	 * XORs each character in place with one of five keys chosen by index modulo 5, then interns
	 * the result.
	 */
	private static String decode(char[] str)
	{
		for(int i=0,len=str.length; len>i; ++i)
		{
			char c = str[i];
			switch(i%5)
			{
				case 0:
					str[i] = (char)(c^107);
					break;
				case 1:
					str[i] = (char)(c^30);
					break;
				case 2:
					str[i] = (char)(c^47);
					break;
				case 3:
					str[i] = (char)(c^86);
					break;
				default:
					str[i] = (char)(c^125);
					break;
			}
		}
		return new String(str).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 125 before decode.
	 */
	private static char[] toChars(String str)
	{
		char[] res = str.toCharArray();
		if( res.length == 1 )
			res[0] ^= 125;
		return res;
	}

	void setResolving( boolean _resolving )
	{
		resolving = _resolving;
	}

	/**
	 * Returns null if Play services were unavailable at construction.
	 */
	GoogleApiClient getClient()
	{
		return client;
	}
}
