/*
 * Registers a minimal WLangage project with ApplicationRuntime2 so that NotificationDispatcher can
 * find a click procedure by name. A WDNotification is shown and inspected through Robolectric's
 * shadow NotificationManager; showing the same object again reuses its id and replaces the
 * notification. Sending the content intent and idling the main looper runs the manifest's
 * receiver, which calls Procedures.fWD_surClic with that same object; removal then empties the
 * manager. A second test writes a notification to a Parcel and reads it back to check the format
 * type.
 */
package fr.pcsoft.wdjava.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Local notifications: shown with their title and message on the application's channel, updated, removed; a touch
 * reaches the receiver of the manifest, which hands the notification to its click procedure; a notification's format
 * keeps its style when the notification is parcelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class NotificationDispatcherTest
{
	/** The project's global procedures, as the generated collection declares them. */
	public static class Procedures extends WDCollProcAndroid
	{
		/**
		 * Set by fWD_surClic so the test can see which object the click procedure received; it is
		 * static because the procedure is static.
		 */
		static WDObjet touchee;

		@Override
		public WDProjet getProjet()
		{
			// The collection belongs to the runtime's main project, which the first test creates
			// as Projet.
			return ApplicationRuntime2.getInstance().getMainProject();
		}

		@Override
		protected String getNomCollection()
		{
			return "COL_Essai";
		}

		/**
		 * Receives the notification when its click action SurClic runs, as the assertSame after
		 * the touch shows.
		 */
		static public WDObjet fWD_surClic(WDObjet vWDP_notification)
		{
			touchee = vWDP_notification;
			return null;
		}
	}

	public static class Projet extends WDProjet
	{
		{
			// Instance initialiser: the collection is registered while the project is being built,
			// so SurClic can be found once createProject returns.
			ajouterCollectionProcedures(new Procedures());
		}

		@Override
		public String getNomProjet()
		{
			return "VoiciQuebec";
		}

		@Override
		public String getNomPremiereFenetre()
		{
			return "";
		}

		@Override
		public int getIdNomApplication()
		{
			return ca.lanrafen.voici.quebec.R.string.app_name;
		}
	}

	@Test
	public void showsUpdatesAndRemovesANotification() throws Exception
	{
		// Makes Projet the main project, the one that Procedures returns from getProjet.
		ApplicationRuntime2.getInstance().createProject(Projet.class, false);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

		WDNotification notification = new WDNotification();
		notification.setTitre("Rocher Percé");
		notification.setProp(EWDPropriete.PROP_MESSAGE, new WDChaine("Marée basse à 14 h"));
		notification.setProp(EWDPropriete.PROP_ACTIONCLIC, new WDChaine("SurClic"));
		// display returns the id under which the manager holds the notification; the shadow looks
		// it up by that id.
		int id = NotificationDispatcher.display(notification);

		Notification shown = shadowOf(manager).getNotification(id);
		assertNotNull(shown);
		assertEquals("Rocher Percé", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Marée basse à 14 h", shown.extras.getString(Notification.EXTRA_TEXT));
		// A channel with the notification's channel id is registered on the manager after display.
		assertNotNull(manager.getNotificationChannel(shown.getChannelId()));

		notification.setProp(EWDPropriete.PROP_MESSAGE, new WDChaine("Marée haute à 20 h"));
		// Showing the same object again returns the same id, so the manager replaces the
		// notification instead of adding one: still one entry, now with the new message.
		assertEquals(id, NotificationDispatcher.display(notification));
		assertEquals(1, shadowOf(manager).size());
		assertEquals("Marée haute à 20 h", shadowOf(manager).getNotification(id).extras.getString(Notification.EXTRA_TEXT));

		// a touch: the notification's intent goes to the receiver that the manifest declares, which runs the click
		// procedure (named alone: a global procedure of the project) with the notification
		shadowOf(manager).getNotification(id).contentIntent.send();
		// The broadcast is delivered on the main looper; idling it runs the receiver and the
		// procedure before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(notification, Procedures.touchee);

		NotificationDispatcher.remove(id);
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void aNotificationsFormatKeepsItsStyleThroughAParcel()
	{
		WDNotification notification = new WDNotification();
		// The type is set through the nested format object, and the same path reads it back after
		// the parcel.
		notification.getProp(EWDPropriete.PROP_FORMAT).setProp(EWDPropriete.PROP_TYPE, new WDEntier4(3));
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(notification, 0);
		// The position is rewound to 0 so reading starts at the beginning of what was written.
		parcel.setDataPosition(0);
		WDNotification relue = parcel.readParcelable(WDNotification.class.getClassLoader());
		assertEquals(3, relue.getProp(EWDPropriete.PROP_FORMAT).getProp(EWDPropriete.PROP_TYPE).getInt());
	}
}
