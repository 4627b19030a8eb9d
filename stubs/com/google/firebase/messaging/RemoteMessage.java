// Stand-in for Firebase Cloud Messaging's message (com.google.firebase:firebase-messaging, not served here):
// a push message made from the string extras of the Intent that delivers it (see FirebaseMessagingService).
// The extras NOTIFICATION_TITLE and NOTIFICATION_BODY make its notification part; every other one is a data pair.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage
{
	public static final String NOTIFICATION_TITLE = "notification.title";
	public static final String NOTIFICATION_BODY = "notification.body";

	private final Map<String, String> data = new HashMap<>();
	private Notification notification = null;

	public RemoteMessage(Bundle extras)
	{
		if (extras == null)
		{
			return;
		}
		for (String key : extras.keySet())
		{
			Object value = extras.get(key);
			if ((value instanceof String) && !key.equals(NOTIFICATION_TITLE) && !key.equals(NOTIFICATION_BODY))
			{
				data.put(key, (String) value);
			}
		}
		if (extras.containsKey(NOTIFICATION_TITLE) || extras.containsKey(NOTIFICATION_BODY))
		{
			notification = new Notification(extras.getString(NOTIFICATION_TITLE), extras.getString(NOTIFICATION_BODY));
		}
	}

	/** The message's data pairs (never null). */
	public Map<String, String> getData()
	{
		return data;
	}

	/** The message's notification part, or null when it has none. */
	public Notification getNotification()
	{
		return notification;
	}

	public static class Notification
	{
		private final String title;
		private final String body;

		Notification(String title, String body)
		{
			this.title = title;
			this.body = body;
		}

		public String getTitle()
		{
			return title;
		}

		public String getBody()
		{
			return body;
		}
	}
}
