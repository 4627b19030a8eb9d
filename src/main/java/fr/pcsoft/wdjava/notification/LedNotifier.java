package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

/**
 * La diode du téléphone (LEDAllume/LEDEteint) : une notification silencieuse dont la lumière clignote (allumée puis
 * éteinte pendant le délai), sur un canal à lumière ; l'éteindre retire la notification.
 */
public final class LedNotifier
{
	private static final int ID = 0x1ED;

	private LedNotifier()
	{
	}

	private static NotificationManager manager()
	{
		return (NotificationManager) ApplicationRuntime2.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Allume la diode de la couleur (RVB), clignotant au rythme du délai (ms) ; verrouillée : la notification reste. */
	public static void switchOn(int couleur, int delai, boolean verrouille)
	{
		Context context = ApplicationRuntime2.getInstance().getContext();
		String canal = context.getPackageName() + ".led." + Integer.toHexString(ColorUtils2.fromWLColor(couleur));
		NotificationChannel channel = new NotificationChannel(canal, ApplicationRuntime2.getInstance().getAppName(), NotificationManager.IMPORTANCE_LOW);
		channel.enableLights(true);
		channel.setLightColor(ColorUtils2.fromWLColor(couleur));
		manager().createNotificationChannel(channel);
		Notification notification = new Notification.Builder(context, canal)
			.setSmallIcon(ApplicationRuntime2.getInstance().getMainProject().getIdIconeApplication())
			.setOngoing(verrouille)
			.build();
		notification.ledARGB = ColorUtils2.fromWLColor(couleur);
		notification.ledOnMS = Math.max(1, delai);
		notification.ledOffMS = Math.max(1, delai);
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		manager().notify(ID, notification);
	}

	public static void switchOff()
	{
		manager().cancel(ID);
	}
}
