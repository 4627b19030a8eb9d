/*
 * Checks WDAPIMath on WD numeric wrappers. The cases are rounding to a number of decimals in each
 * direction, abs keeping the argument's type, integer and decimal parts of negatives and of values
 * past the int range, factorial up to the long limit, splitting and rebuilding a 32-bit integer,
 * and roots whose degree decides whether a negative base is allowed.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The math functions: roundings, absolute and decimal parts (a real stays a real), roots, factorial, bits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIMathTest {

	@Test
	public void roundsADistanceInKilometresAsTheListsDo() {
		// 12345.6 / 1000 = 12.3456, rounded to one decimal and printed as "12.3".
		assertEquals("12.3", WDAPIMath.arrondi(new WDReel(12345.6).opDiv(1000), 1).getString());
		// A half rounds away from zero: −2.55 becomes −2.6, not −2.5.
		assertEquals(-2.6, WDAPIMath.arrondi(new WDReel(-2.55), 1).getDouble(), 1e-9);
		assertEquals(2.5, WDAPIMath.arrondiInferieur(new WDReel(2.59), 1).getDouble(), 1e-9);
		// Rounding down goes toward minus infinity, so −2.1 gives −3, not −2.
		assertEquals(-3, WDAPIMath.arrondiInferieur(new WDReel(-2.1)).getDouble(), 0);
		assertEquals(2.6, WDAPIMath.arrondiSuperieur(new WDReel(2.51), 1).getDouble(), 1e-9);
	}

	@Test
	public void keepsTheTypeOfTheValue() {
		assertTrue(WDAPIMath.abs(new WDReel(-2.5)) instanceof WDReel);
		assertEquals(2.5, WDAPIMath.abs(new WDReel(-2.5)).getDouble(), 0);
		assertTrue(WDAPIMath.abs(new WDEntier4(-3)) instanceof WDEntier4);
		assertEquals(5000000000L, WDAPIMath.abs(new WDEntier8(-5000000000L)).getLong());
		assertEquals(0.75, WDAPIMath.partieDecimale(new WDReel(-3.75)).getDouble(), 1e-9);
		// The integer part is the floor and the decimal part is positive: −3.75 = −4 + 0.75.
		assertEquals(-4, WDAPIMath.partieEntiere(new WDReel(-3.75)).getInt());
		assertEquals(120, WDAPIMath.factorielle(5).getInt());
		assertEquals(2432902008176640000L, WDAPIMath.factorielle(20).getLong());
		// 20! = 2432902008176640000 still fits a long; 21! overflows it and gives +infinity
		// instead of a wrapped value.
		assertEquals(Double.POSITIVE_INFINITY, WDAPIMath.factorielle(21).getDouble(), 0);
		// poidsFort and poidsFaible split the value into two halves that construitEntier joins
		// back to 0x12345678.
		assertEquals(0x12345678, WDAPIMath.construitEntier(WDAPIMath.poidsFort(0x12345678).getInt(),
			WDAPIMath.poidsFaible(0x12345678).getInt()).getInt());
	}

	@Test
	public void theDecimalPartOfAValueBeyondTheIntegerRangeIsItsFraction() {
		assertEquals(0.25, WDAPIMath.partieDecimale(new WDReel(5000000000.25)).getDouble(), 1e-9);
		// A decimal string keeps its fraction exact, 0.34, at a magnitude where the int range is
		// already exceeded.
		assertEquals("0.34", WDAPIMath.partieDecimale(new WDNumerique("5000000000.34")).getString());
	}

	@Test
	public void rootsOfNegativesOnlyForOddDegrees() {
		assertEquals(-3, WDAPIMath.racine(-27, 3).getDouble(), 1e-9);
		try {
			// Both an even degree of a negative base and a degree of 0 throw WDException.
			WDAPIMath.racine(-16, 2);
			fail();
		} catch (WDException e) {
		}
		try {
			WDAPIMath.racine(8, 0);
			fail();
		} catch (WDException e) {
		}
	}
}
