/*
 * Checks geoDistance on two fixed positions, and geoRecupereAdresse with the platform Geocoder
 * replaced by the shadow below, which knows one town and can be switched off. Addresses go into an
 * array whose allocator builds WDAdresse elements.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** geoDistance and geoRecupereAdresse as the app's windows call them; the geocoder's back end is the shadow below. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class, shadows = WDAPIGeoTest.GeocoderQuebec.class)
public class WDAPIGeoTest {
	/** A geocoder that knows one town, and that a test may take away. */
	@Implements(Geocoder.class)
	public static class GeocoderQuebec {
		/**
		 * Static, so every test in the class shares it. A test that sets it to false must restore
		 * it.
		 */
		static boolean present = true;

		@Implementation
		protected static boolean isPresent() {
			return present;
		}

		@Implementation
		protected List<Address> getFromLocationName(String nom, int max) {
			List<Address> adresses = new ArrayList<>();
			if (nom.startsWith("Québec")) {
				Address a = new Address(Locale.CANADA_FRENCH);
				a.setLocality("Québec");
				a.setLatitude(46.81);
				a.setLongitude(-71.21);
				adresses.add(a);
			}
			return adresses;
		}
	}

	/**
	 * Builds a new array on each call, with an allocator that creates WDAdresse instances, so each
	 * lookup fills its own array.
	 */
	private static WDObjet adresses() {
		return new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur() {
			@Override
			public boolean isDynamique() { return false; }
			@Override
			public int getTypeWL() { return 111; }
			@Override
			public Class getClasseWD() { return WDAdresse.class; }
			@Override
			public WDObjet creerInstance() { return new WDAdresse(); }
		});
	}

	@Test
	public void measuresTheDistanceInMetresOrKilometres() {
		WDGeoPosition quebec = new WDGeoPosition(46.8139, -71.2080);
		WDGeoPosition montreal = new WDGeoPosition(45.5017, -73.5673);
		// The third argument picks the unit. With 1 the result is metres, about 233,000 within
		// 2,000 between the two cities; with 2 it is the same distance divided by 1000.
		double metres = WDAPIGeo.geoDistance(quebec, montreal, 1).getDouble();
		assertEquals(233000, metres, 2000);
		assertEquals(metres / 1000, WDAPIGeo.geoDistance(quebec, montreal, 2).getDouble(), 1e-6);
	}

	@Test
	public void fillsTheAddressesOfATextAndReportsWhenNoneOrNoGeocoderIsFound() {
		WDObjet tableau = adresses();
		assertTrue(WDAPIGeo.geoRecupereAdresse("Québec, QC", tableau, 1).getBoolean());
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
		// Element 1 of the array holds the address found, its city taken from the shadow's
		// locality.
		assertEquals("Québec", tableau.get(1).getProp(EWDPropriete.PROP_VILLE).getString());

		// A name the shadow does not know gives no address, so the call returns false and raises
		// ErreurDetectee.
		assertFalse(WDAPIGeo.geoRecupereAdresse("Atlantide", adresses(), 1).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		GeocoderQuebec.present = false;
		// The finally block restores the geocoder even when an assertion fails, so later tests
		// still find it.
		try {
			assertFalse(WDAPIGeo.geoRecupereAdresse("Québec, QC", adresses(), 1).getBoolean());
			assertTrue(WDObjet.ErreurDetectee.getBoolean());
		} finally {
			GeocoderQuebec.present = true;
		}
	}
}
