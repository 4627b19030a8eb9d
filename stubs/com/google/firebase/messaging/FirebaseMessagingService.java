// Stand-in for Firebase Cloud Messaging's receiving service (com.google.firebase:firebase-messaging, not served here):
// the push messages come from Google Play services, which can't run here. This service is started with an Intent
// that carries the message (its string extras), turns it into a RemoteMessage and hands it to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service
{
	/** The action under which a service of this kind is declared in the manifest. */
	public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

	/** Called for each message received. */
	public void onMessageReceived(RemoteMessage message)
	{
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			if ((intent != null) && ACTION_MESSAGING_EVENT.equals(intent.getAction()))
			{
				onMessageReceived(new RemoteMessage(intent.getExtras()));
			}
		}
		finally
		{
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	@Override
	public final IBinder onBind(Intent intent)
	{
		return null;
	}
}
