package fr.pcsoft.wdjava.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Les notifications locales de l'application : affichage (ou mise à jour, sous le même identifiant), suppression, et
 * le clic sur une notification ou sur une de ses actions, qui lance la procédure de la notification.
 */
public final class NotificationDispatcher
{
	private NotificationDispatcher()
	{
	}

	private static NotificationManager manager()
	{
		return (NotificationManager) ApplicationRuntime2.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Affiche la notification ; rend son identifiant. Une notification qu'Android refuse lève WDNotificationException. */
	public static int display(WDNotification notification) throws WDNotificationException
	{
		android.app.Notification n = notification.buildNotification(WDNotification.ID_AUTO);
		try
		{
			manager().notify(notification.getId(), n);
		}
		catch (RuntimeException e)
		{
			throw new WDNotificationException(e.getMessage());
		}
		return notification.getId();
	}

	public static void remove(int id)
	{
		manager().cancel(id);
	}

	public static void removeAll()
	{
		manager().cancelAll();
	}

	/** Au démarrage : si l'activité a été lancée par un clic sur une notification, ce clic est traité. */
	static void onApplicationStart()
	{
		Activity activity = ActivityProvider.getCurrentActivity();
		Intent intent = activity != null ? activity.getIntent() : null;
		if (intent != null && intent.hasExtra(WDNotification.EXTRA_NOTIFICATION))
		{
			onClick(intent);
		}
	}

	/** Un clic sur la notification de l'intent (ou sur l'action de rang EXTRA_ACTION) : sa procédure reçoit la notification. */
	static void onClick(Intent intent)
	{
		WDNotification notification = intent.getParcelableExtra(WDNotification.EXTRA_NOTIFICATION);
		if (notification == null)
		{
			return;
		}
		String procedure = notification.getProp(EWDPropriete.PROP_ACTIONCLIC).getString();
		if (!StringUtils.isEmpty(procedure))
		{
			WDCallback callback = WDCallback.getCallbackByName(procedure, -1);
			if (callback != null)
			{
				WDObjet[] args = new WDObjet[Math.min(2, callback.getParameterCount())];
				if (args.length > 0) args[0] = notification;
				if (args.length > 1) args[1] = WDCallback.createIntObjet(intent.getIntExtra(WDNotification.EXTRA_ACTION, -1) + 1);
				callback.execute(args);
			}
		}
	}
}
