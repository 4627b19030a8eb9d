package fr.pcsoft.wdjava.memoire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;

/**
 * The memory zones behind memCree/memAjoute/memRecherche/memTrie/memPremier... (the Mem* functions open a context first:
 * blocked by the hidden context lookup, so the zones are driven as WDAPIMem drives them).
 */
public class MemoryStoreTest {

	@Test
	public void addsSearchesSortsAndBrowses() {
		MemoryStore.cree("Villes");
		MemoryStore.ajoute("Villes", new WDChaine("Québec"), new WDEntier4(549459));
		MemoryStore.ajoute("Villes", new WDChaine("Gaspé"), new WDEntier4(14980));
		MemoryStore.ajoute("Villes", new WDChaine("Percé"), new WDEntier4(3103));
		assertEquals(3, MemoryStore.occurrence("Villes"));

		assertEquals(14980, MemoryStore.recherche("Villes", new WDChaine("Gaspé"), true).getInt());
		assertTrue(MemoryStore.trouve("Villes"));
		assertEquals(2, MemoryStore.enCours("Villes"));
		assertEquals(3103, MemoryStore.recherche("Villes", new WDEntier4(3103), false).getInt());
		assertEquals(3, MemoryStore.enCours("Villes"));
		MemoryStore.recherche("Villes", new WDChaine("Montréal"), true);
		assertFalse(MemoryStore.trouve("Villes"));

		MemoryStore.trie("Villes", true);
		assertEquals(14980, MemoryStore.premier("Villes").getInt());
		assertEquals("Gaspé", MemoryStore.valeurCle("Villes").getString());
		assertEquals(3103, MemoryStore.suivant("Villes").getInt());
		assertEquals(549459, MemoryStore.suivant("Villes").getInt());
		MemoryStore.suivant("Villes");
		assertTrue(MemoryStore.enDehors("Villes"));
		assertEquals(549459, MemoryStore.precedent("Villes").getInt());

		MemoryStore.modifie("Villes", new WDChaine("Percé"), new WDEntier4(3300), 0);
		assertEquals(3300, MemoryStore.recupere("Villes", 2).getInt());
		MemoryStore.supprime("Villes", 1);
		assertEquals(3300, MemoryStore.premier("Villes").getInt());
		MemoryStore.trie("Villes", false);
		assertEquals(549459, MemoryStore.premier("Villes").getInt());
		assertEquals("Québec", MemoryStore.valeurCle("Villes").getString());
	}
}
