/*
 * Sets up the shadowed LocationManager with location on, the GPS provider off and the network
 * provider on with a last known location. It then checks gpsEtat and gpsRecuperePosition after
 * each of two gpsInitParametre choices.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** gpsEtat, gpsInitParametre and gpsRecuperePosition as the app's MAJ_GoPosition calls them, on Android's LocationManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIGPSTest {
	@Test
	public void locatesFromTheChosenMethodAndReportsAnErrorWhenItsProviderIsOff() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location quebec = new Location(LocationManager.NETWORK_PROVIDER);
		quebec.setLatitude(46.81);
		quebec.setLongitude(-71.21);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, quebec);

		// With 1 as first argument, gpsEtat reports 0 and the position call raises ErreurDetectee.
		WDAPIGPS.gpsInitParametre(1, 66);
		assertEquals(0, WDAPIGPS.gpsEtat().getInt());
		WDGeoPosition position = WDAPIGPS.gpsRecuperePosition(new WDEntier4(700));
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		// The failed call still returns a position object, whose latitude reads as 0.
		assertEquals(0, position.getProp(EWDPropriete.PROP_LATITUDE).getDouble(), 0);

		// With 4, the state becomes 1 and the network provider's last location comes back to
		// within 1e-9 degrees, with no error raised.
		WDAPIGPS.gpsInitParametre(4, 66);
		assertEquals(1, WDAPIGPS.gpsEtat().getInt());
		position = WDAPIGPS.gpsRecuperePosition(new WDEntier4(700));
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
		assertEquals(46.81, position.getProp(EWDPropriete.PROP_LATITUDE).getDouble(), 1e-9);
		assertEquals(-71.21, position.getProp(EWDPropriete.PROP_LONGITUDE).getDouble(), 1e-9);
	}
}
