/*
 * Checks WDMapCollection: get(name) creates the element on first use, getByKey only finds an
 * existing one, and get(int) reads by 1-based position.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** A collection of values by name: an element is created on first use and its key index follows the changes. */
public class WDMapCollectionTest {

	@Test
	public void elementsByNameKeepTheirValueAndTheIndexFollowsDeletions() {
		WDMapCollection collection = new WDMapCollection();
		collection.get("ville").setValeur(new WDChaineU("Québec"));
		collection.get("code").setValeur(new WDEntier4(418));

		assertEquals(2, collection.getNbElements());
		assertEquals("Québec", collection.get("ville").getValeur().getString());
		// code was added second, so position 2 returns that same element object.
		assertSame(collection.getByKey("code"), collection.get(2));

		// Deleting position 1 removes ville and moves code to position 1.
		assertEquals(1, collection.supprimer(new WDEntier4(1)));
		assertNull(collection.getByKey("ville"));
		assertEquals(418, collection.get(1).getValeur().getInt());

		// The clone has its own elements, so writing 514 through the copy leaves 418 in the
		// original.
		WDMapCollection copie = (WDMapCollection) collection.getClone();
		copie.get("code").setValeur(new WDEntier4(514));
		assertEquals(418, collection.get("code").getValeur().getInt());
	}
}
