/*
 * Takes one memory zone through its life: it adds three key/value entries, then searches, sorts,
 * browses with first/next/previous and the out-of-range flag, modifies and deletes by index, and
 * finally deletes every zone. Each call after a search or a browse step depends on the position
 * left by the call before, so the steps must run in this order.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Mem* memory zones: add, search by key or value, sort, browse, modify, delete; the zone named last by default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIMemTest {

	@Test
	public void addsSearchesSortsAndBrowses() {
		WDAPIMem.memCree("Villes");
		WDAPIMem.memAjoute("Villes", new WDChaine("Québec"), new WDEntier4(549459));
		WDAPIMem.memAjoute("Villes", new WDChaine("Gaspé"), new WDEntier4(14980));
		WDAPIMem.memAjoute("Villes", new WDChaine("Percé"), new WDEntier4(3103));
		assertEquals(3, WDAPIMem.memOccurrence("Villes").getInt());

		// A key search returns the value and makes the entry current: Gaspé was added second, so
		// the position is 2.
		assertEquals(14980, WDAPIMem.memRecherche("Villes", new WDChaine("Gaspé")).getInt());
		assertTrue(WDAPIMem.memTrouve("Villes").getBoolean());
		assertEquals(2, WDAPIMem.memEnCours("Villes").getInt());
		// The call with false finds the value 3103 and moves the position to its entry, the third.
		assertEquals(3103, WDAPIMem.memRecherche("Villes", new WDEntier4(3103), false).getInt());
		assertEquals(3, WDAPIMem.memEnCours("Villes").getInt());
		WDAPIMem.memRecherche("Villes", new WDChaine("Montréal"));
		assertFalse(WDAPIMem.memTrouve("Villes").getBoolean());

		// Sorting orders the keys Gaspé, Percé, Québec, so browsing yields 14980, 3103, 549459.
		WDAPIMem.memTrie("Villes");
		assertEquals(14980, WDAPIMem.memPremier("Villes").getInt());
		assertEquals("Gaspé", WDAPIMem.memValCle("Villes").getString());
		assertEquals(3103, WDAPIMem.memSuivant("Villes").getInt());
		assertEquals(549459, WDAPIMem.memSuivant("Villes").getInt());
		// A step past the last entry sets the out-of-range flag; memPrecedent then returns to the
		// last entry.
		WDAPIMem.memSuivant("Villes");
		assertTrue(WDAPIMem.memEnDehors("Villes").getBoolean());
		assertEquals(549459, WDAPIMem.memPrecedent("Villes").getInt());

		// After the sort Percé is at position 2, which is where its new value is read back.
		WDAPIMem.memModifie("Villes", new WDChaine("Percé"), new WDEntier4(3300), 0);
		assertEquals(3300, WDAPIMem.memRecupere("Villes", 2).getInt());
		// Deleting position 1 (Gaspé) makes Percé first.
		WDAPIMem.memSupprime("Villes", 1);
		assertEquals(3300, WDAPIMem.memPremier("Villes").getInt());
		// The descending sort puts Québec first; memValCle with no name uses the zone named last.
		WDAPIMem.memTrie("Villes", false);
		assertEquals(549459, WDAPIMem.memPremier("Villes").getInt());
		assertEquals("Québec", WDAPIMem.memValCle().getString());
		WDAPIMem.memSupprimeTout();
		assertEquals(0, WDAPIMem.memOccurrence("Villes").getInt());
	}
}
