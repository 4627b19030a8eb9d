/*
 * Checks the string and number functions on the values the windows handle: cutting a date string
 * into parts, stripping a phone number, finding and trimming text, and numeric format strings.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.junit.Test;

/** The string and number rules the windows rest on (positions from 1, whole replacement, formats). */
public class WDAPIChaineTest {
	@Test
	public void formatsTheDataDateAndCleansAPhoneNumberAsTheWindowsDo() {
		WDObjet datemaj = new WDChaineU("20190501");
		// Positions start at 1: gauche 4 gives "2019", milieu from 5 for 2 gives "05", and droite
		// 2 gives "01".
		assertEquals("2019-05-01", WDAPIChaine.gauche(datemaj, 4).getString() + "-" + WDAPIChaine.milieu(datemaj, 5, 2).getString()
			+ "-" + WDAPIChaine.droite(datemaj, 2).getString());
		WDObjet tel = new WDChaineU("(418) 555-0123");
		for (String s : new String[] { "(", ")", "-", " " }) {
			// Each call replaces every occurrence of its character, so four passes, one per
			// character, leave only the digits.
			tel = WDAPIChaine.remplace(tel, new WDChaineU(s), new WDChaineU(""));
		}
		assertEquals("4185550123", tel.getString());
		assertEquals(0, WDAPIChaine.position(new WDChaineU("MRC de Québec"), new WDChaineU("Liste")).getInt());
		// "de" starts at position 5 (M, R, C, space, d), and a substring that is absent gives 0.
		assertEquals(5, WDAPIChaine.position(new WDChaineU("MRC de Québec"), new WDChaineU("de")).getInt());
		// sansEspace drops the surrounding tab, space and line break before sansAccent turns each
		// é into e.
		assertEquals("Levis, Quebec", WDAPIChaine.sansAccent(WDAPIChaine.sansEspace(new WDChaineU(" \tLévis, Québec\r\n"))).getString());
		assertEquals(".ZIP", WDAPIChaine.majuscule(WDAPIChaine.droite(new WDChaineU("VQMajBD.zip"), 4)).getString());
	}

	@Test
	public void formatsTheVersionAndReadsTheDefaultDataDate() {
		assertEquals("0.004", WDAPINum.numeriqueVersChaine(new WDReel(0.004), "2.3f").getString());
		assertEquals("20190501", WDAPIDate.chaineVersDate("2019-05-01").getString());
	}

	@Test
	public void aZeroWithoutLengthOrAPlusBeforeHexIsIgnoredByTheFormat() {
		// A width of 0 is ignored, so 0.5 still prints with 2 decimals. A plus sign before x is
		// dropped, so 255 prints as ff.
		assertEquals("0.50", WDAPINum.numeriqueVersChaine(new WDReel(0.5), "0.2f").getString());
		assertEquals("ff", WDAPINum.numeriqueVersChaine(new WDReel(255), "+x").getString());
	}
}
