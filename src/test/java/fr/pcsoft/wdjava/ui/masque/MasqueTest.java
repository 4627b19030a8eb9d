/*
 * Checks the masks that Masque.creer builds. The first argument picks the kind of mask: 0 gives a
 * text mask, 1 a number mask, and 3 a time mask, as the cast below shows. In "A9A 9A9", each A
 * takes a letter (uppercased) and each 9 takes a digit, and the mask's space is inserted between
 * places.
 */
package fr.pcsoft.wdjava.ui.masque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDHeure;

import org.junit.Test;

public class MasqueTest
{
	@Test
	public void placesAcceptTheirCharactersOnly()
	{
		Masque code = Masque.creer(0, "A9A 9A9");
		// Tracing "h2x1y4": h→H, 2, x→X, then the space, then 1, y→Y, 4, giving "H2X 1Y4".
		assertEquals("H2X 1Y4", code.formater("h2x1y4"));
		// a character no place takes is dropped; the mask's own characters come only between filled places
		assertEquals("H2X 1", code.formater("h2-x1"));
		assertTrue(code.isComplet("H2X 1Y4"));
		// A missing last place makes the text incomplete.
		assertFalse(code.isComplet("H2X 1Y"));
		// no mask: an empty one or a mask number
		assertNull(Masque.creer(0, ""));
		// The mask "0" yields no mask, just as the empty one does.
		assertNull(Masque.creer(0, "0"));
	}

	@Test
	public void numberAndTimeMasks()
	{
		Masque nombre = Masque.creer(1, "999 999,99");
		// The letter and the '.' are dropped; the sign, the digits and the ',' separator are kept.
		assertEquals("-123,45", nombre.formater("-12a3,4.5"));
		assertEquals(123.45, nombre.getValeur("123,45").getDouble(), 0);
		assertEquals(-7, nombre.getValeur("-7").getInt());
		// A lone sign or a lone separator has no numeric value, so the value is empty.
		assertEquals("", nombre.getValeur("-").getString());
		assertEquals("", nombre.getValeur(",").getString());

		MasqueDateHeure heure = (MasqueDateHeure) Masque.creer(3, "HH:MM");
		// The ':' is inserted after the two hour digits; the minutes stay partial.
		assertEquals("09:3", heure.formater("093"));
		// A partial time has an empty value.
		assertEquals(new WDChaine().getString(), heure.getValeur("09:3").getString());
		heure.setTexte("09:30");
		assertEquals(9, heure.getHeure().getHeures());
		assertEquals(30, heure.getHeure().getMinutes());
		// Hours and minutes are shown zero-padded to two digits.
		assertEquals("18:05", heure.afficher(new WDHeure(18, 5, 0)));
	}
}
