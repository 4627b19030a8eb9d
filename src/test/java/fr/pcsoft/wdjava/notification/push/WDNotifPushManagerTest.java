/*
 * Checks that the application's manifest routes push messages to WDNotifPushManager's services
 * under Robolectric. One test resolves the Firebase messaging action to
 * FirebaseNotificationService, starts it with a title and body in the intent, and checks it stops
 * itself. The other sends the GCM receive broadcast, checks that a wake lock is held and that the
 * GCM service was started with the same action. It then handles the intent directly and checks
 * that the wake lock was released.
 */
package fr.pcsoft.wdjava.notification.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The push message service, found through the manifest, takes a message and stops; the GCM receiver, found through the
 * manifest, takes a message broadcast: it holds the wake lock and hands the message to the GCM service, which releases
 * the wake lock once it has handled the message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDNotifPushManagerTest
{
	@Test
	public void theManifestsPushServiceReceivesAMessage()
	{
		// Limiting the intent to this package lets the query see only this application's services,
		// so exactly one must match.
		Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(message, 0);
		assertEquals(1, services.size());
		assertEquals(WDNotifPushManager.FirebaseNotificationService.class.getName(), services.get(0).serviceInfo.name);

		message.putExtra(RemoteMessage.NOTIFICATION_TITLE, "Voici Québec");
		message.putExtra(RemoteMessage.NOTIFICATION_BODY, "Nouvelles données");
		ServiceController<WDNotifPushManager.FirebaseNotificationService> service =
			Robolectric.buildService(WDNotifPushManager.FirebaseNotificationService.class, message).create().startCommand(0, 1);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void theManifestsGcmReceiverHandsABroadcastMessageToTheGcmService()
	{
		Application application = RuntimeEnvironment.getApplication();
		// The broadcast carries the package name as its category along with the RECEIVE action.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(application.getPackageName());
		application.sendOrderedBroadcast(message, null);
		// Ordered broadcasts are delivered on the main looper; idling it runs the receiver before
		// the checks.
		ShadowLooper.idleMainLooper();

		// getLatestWakeLock returns the last wake lock created, the one held while the service has
		// not yet handled the message.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Intent started = shadowOf(application).getNextStartedService();
		assertNotNull(started);
		assertEquals(WDNotifPushManager.GCMIntentService.class.getName(), started.getComponent().getClassName());
		assertEquals(message.getAction(), started.getAction());

		// onHandleIntent is called directly on the created service, so the release can be checked
		// right after it returns.
		Robolectric.buildService(WDNotifPushManager.GCMIntentService.class, started).create().get().onHandleIntent(started);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
