package fr.pcsoft.wdjava.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reçoit le clic sur une notification (ou sur une de ses actions) quand elle ne lance pas l'application. */
public class WDNotificationBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		NotificationDispatcher.onClick(intent);
	}
}
