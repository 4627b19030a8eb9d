package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A variant filled member by member and element by element, as the JSON reader and the message window fill one. */
public class WDVariantTest {

	@Test
	public void holdsMembersAndElementsCreatedOnFirstUse() {
		WDVariant fenetre = new WDVariant();
		fenetre.get("message").setValeur("Bonjour");
		fenetre.get("boutons").get(2).get("texte").setValeur("Annuler");
		assertEquals("Bonjour", fenetre.get("MESSAGE").getString());
		assertEquals("Annuler", fenetre.get("boutons").get(2).get("texte").getString());
		assertTrue(fenetre.get("boutons").get(1).get("texte").isNull());

		WDVariant copie = (WDVariant) fenetre.getClone();
		fenetre.get("message").setValeur("Au revoir");
		assertEquals("Bonjour", copie.get("message").getString());

		copie.setValeur(12);
		assertEquals(12, copie.getInt());
		assertTrue(copie.get("message").isNull());
	}
}
