package fr.pcsoft.wdjava.notification.push;

import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.IOException;

/**
 * Push notifications turned off under Firebase (notifPushDesactive): the application's instance ID, and so its push
 * token, is deleted away from the main thread (the call blocks on the network).
 */
class FirebaseTokenTask extends AsyncTask<Void, Void, Void>
{
	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			FirebaseInstanceId.getInstance().deleteInstanceId();
		}
		catch (IOException e)
		{
			DebugLog.logException(e);
		}
		return null;
	}
}
