package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Locating the user on Android's LocationManager, as gpsRecuperePosition does below its call context. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIGPSTest {
	@Test
	public void locatesFromTheChosenProviderAndFallsBackToTheNetworkWhenTheGpsIsOff() {
		LocationManager lm = WDAPIGPS.getLocationManager();
		Location quebec = new Location(LocationManager.NETWORK_PROVIDER);
		quebec.setLatitude(46.81);
		quebec.setLongitude(-71.21);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, quebec);

		WDAPIGPS.gpsInitParametre(1, 66);
		assertNull(WDAPIGPS.localiser(lm, WDAPIGPS.getFournisseur(lm), 0));
		WDAPIGPS.gpsInitParametre(4, 66);
		Location position = WDAPIGPS.localiser(lm, WDAPIGPS.getFournisseur(lm), 0);
		assertEquals(46.81, position.getLatitude(), 1e-9);
		assertEquals(-71.21, position.getLongitude(), 1e-9);
	}
}
