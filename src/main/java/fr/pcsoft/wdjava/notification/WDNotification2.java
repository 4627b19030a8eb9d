package fr.pcsoft.wdjava.notification;

import android.app.Notification;

/** A notification the runtime can show for a WL thread (the service shows it while the thread runs). */
public interface WDNotification2
{
	/** The notification's number. */
	int getId();

	/** The Android notification to show under the given number. */
	Notification buildNotification(int notificationId);
}
