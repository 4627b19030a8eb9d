package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * TelDialerAffiche hands the cleaned number to the dialer; a number with letters is refused. The dialer's action and
 * the tel: scheme are hidden (PhoneDialer), so no dialer answers the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPITelTest {
	@Test
	public void handsTheCleanedNumberOnAndRefusesLetters() {
		Activity fenetre = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(fenetre);
		try {
			assertTrue(WDAPITel.telDialerAffiche("418 555-0123").getBoolean());
			Intent numeroteur = shadowOf(fenetre).getNextStartedActivity();
			assertTrue(numeroteur.getDataString().endsWith("4185550123"));

			assertFalse(WDAPITel.telDialerAffiche("418 CHATEAU").getBoolean());
			assertTrue(WDObjet.ErreurDetectee.getBoolean());
			assertNull(shadowOf(fenetre).getNextStartedActivity());
		} finally {
			ActivityProvider.oublier(fenetre);
		}
	}
}
