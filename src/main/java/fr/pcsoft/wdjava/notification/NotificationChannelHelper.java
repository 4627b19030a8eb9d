package fr.pcsoft.wdjava.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

/**
 * Le canal (Android 8 et plus) d'une notification : celui de sa catégorie, créé au besoin ; sinon le canal par défaut
 * de l'application, à son nom.
 */
final class NotificationChannelHelper
{
	private NotificationChannelHelper()
	{
	}

	static String getChannelId(WDNotification notification)
	{
		Context context = ApplicationRuntime2.getInstance().getContext();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		WDNotificationCategorie categorie = notification.getCategorie();
		NotificationChannel channel = categorie != null ? categorie.toNotificationChannel()
			: new NotificationChannel(context.getPackageName(), ApplicationRuntime2.getInstance().getAppName(),
				NotificationManager.IMPORTANCE_DEFAULT);
		if (manager.getNotificationChannel(channel.getId()) == null)
		{
			manager.createNotificationChannel(channel);
		}
		return channel.getId();
	}
}
