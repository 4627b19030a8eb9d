/*
 * Creates the project so the program can post notifications, turns the light on through WDAPILed
 * and reads the posted notification back from the shadowed NotificationManager. It then checks
 * that switching the light off removes that notification.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import ca.lanrafen.voici.quebec.wdgen.GWDPVoiciQuebec;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** LEDAllume and LEDEteint: the phone's light blinks in a colour through a notification of the program. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPILedTest {
	@Test
	public void blinksTheLightInAColourAndSwitchesItOff() {
		ApplicationRuntime2.getInstance().createProject(GWDPVoiciQuebec.class, false);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		WDAPILed.ledAllume(0x20A0FF, new WDEntier4(500)); // RGB(255, 160, 32): red in the low byte
		Notification lumiere = shadowOf(manager).getAllNotifications().get(0);
		// The colour arrives as opaque ARGB with the low and high bytes swapped: 0x20A0FF becomes
		// 0xFFFFA020, that is alpha FF, red FF, green A0, blue 20.
		assertEquals(0xFFFFA020, lumiere.ledARGB);
		// The second argument, 500, becomes the light's on-time in milliseconds.
		assertEquals(500, lumiere.ledOnMS);
		assertTrue((lumiere.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
		WDAPILed.ledEteint();
		// Switching off cancels the notification, so none is left.
		assertEquals(0, shadowOf(manager).size());
	}
}
