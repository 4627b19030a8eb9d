/*
 * Checks the value operators on the core types. Comparisons convert between strings and numbers,
 * and plus concatenates or adds depending on the left operand. Integer results keep their type
 * code until a division leaves a remainder, and assignment converts to the receiving variable's
 * type. Dates compare in calendar order and shift by days, and properties are read and written
 * through EWDPropriete. Errors are raised as WDException.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

import org.junit.Test;

/** The value operators as the generated code uses them. */
public class WDValeurTest {

	@Test
	public void stringsAndNumbersCompareByValue() {
		// The other operand is converted, so "12" equals 12 from either side.
		assertTrue(new WDChaineU("12").opEgal(12));
		assertTrue(new WDEntier4(12).opEgal("12"));
		// "9" is compared with 10 as a number and is less. As text it would sort after "10".
		assertTrue(new WDChaineU("9").opInf(new WDEntier4(10)));
		assertTrue(new WDChaineU("abc").opDiff(0));
		assertTrue(new WDChaineU("b").opSup("a"));
		assertTrue(new WDReel(2.5).opSupEgal(2.5));
		assertTrue(new WDBooleen(true).opEgal(1));
		// "1.50" compared with 1.5 is converted to a number, so the two are not different.
		assertFalse(new WDChaineU("1.50").opDiff(1.5));
	}

	@Test
	public void plusConcatenatesAfterAStringAndAddsAfterANumber() {
		// The left operand decides. After a string every plus appends text, so 46.8 and then 12
		// give "lat,46.812".
		WDObjet texte = new WDChaineU("lat").opPlus(",").opPlus(new WDReel(46.8)).opPlus(12);
		assertEquals("lat,46.812", texte.getString());
		// A number on the left adds: 3 + "12" gives 15.
		assertEquals(15, new WDEntier4(3).opPlus("12").getInt());
		assertEquals("x1", new WDChaineOptionnelle("x").opPlus(true).getString());
	}

	@Test
	public void integerArithmeticStaysIntegerUntilADivisionLeavesARemainder() {
		WDObjet somme = new WDEntier4(7).opPlus(new WDEntier4(5));
		// 7 + 5 has type code 4, the code the integer division 8 / 2 also gives below.
		assertEquals(4, somme.getTypeVar());
		assertEquals("12", somme.getString());
		// 7 / 2 leaves a remainder, so the result is 3.5.
		assertEquals("3.5", new WDEntier4(7).opDiv(2).getString());
		assertEquals(4, new WDEntier4(8).opDiv(2).getTypeVar());
		// 1 added to Integer.MAX_VALUE goes past the 32-bit range, and the type code becomes 5.
		assertEquals(5, new WDEntier4(Integer.MAX_VALUE).opPlus(1).getTypeVar());
		assertEquals("1.5", new WDReel(0.5).opMult(3).getString());
		assertEquals(12, new WDEntier4(3).opMult(0.5).getTypeVar());
		assertEquals("-2", new WDEntier4(3).opMoins(5).getString());
		WDObjet compteur = new WDEntier4(1);
		compteur.opInc();
		assertEquals(2, compteur.getInt());
	}

	@Test(expected = WDException.class)
	public void divisionByZeroIsAnError() {
		new WDEntier4(1).opDiv(0);
	}

	@Test
	public void assignmentConvertsToTheVariablesType() {
		WDObjet entier = new WDEntier4();
		// Assigning a string to an integer reads its leading digits: "42 km" gives 42.
		entier.setValeur("42 km");
		assertEquals(42, entier.getInt());
		// The real 3.9 becomes 3, so the conversion truncates rather than rounds.
		entier.setValeur(new WDReel(3.9));
		assertEquals(3, entier.getInt());
		WDObjet booleen = new WDBooleen();
		booleen.setValeur("0");
		assertFalse(booleen.getBoolean());
		booleen.setValeur(new WDChaineU("1"));
		assertTrue(booleen.getBoolean());
		WDObjet reel = new WDReel();
		// A comma is read as the decimal separator: "46,81" gives 46.81.
		reel.setValeur("46,81");
		assertEquals(46.81, reel.getDouble(), 0);
	}

	@Test
	public void aBufferAssignedToAStringKeepsItsText() {
		WDChaine chaine = new WDChaine();
		chaine.setValeur(new WDBuffer("Québec"));
		assertEquals("Québec", chaine.getString());
	}

	@Test
	public void datesReadAndWriteYYYYMMDDAndCompareInCalendarOrder() {
		WDDate date = new WDDate();
		date.setValeur("20190501");
		assertEquals("20190501", date.getString());
		// 2019-05-01 is a Wednesday, so getDayOfWeek counts Monday as 1.
		assertEquals(3, date.getDayOfWeek());
		assertTrue(date.opInf(new WDDate(2019, 12, 31)));
		assertTrue(date.opSupEgal(new WDChaineU("20190501")));
		assertTrue(date.opInf("20190502"));
		// Adding 30 days to May 1 gives May 31.
		assertEquals("20190531", date.opPlus(30).getString());
		// 2020 is a leap year, so 1 March minus 29 February is one day.
		assertEquals(1, new WDDate(2020, 3, 1).opMoins(new WDDate(2020, 2, 29)).getInt());
		// The 17 digits read as date, hours, minutes, seconds and milliseconds, here 12:30:00.000.
		WDDateHeure moment = new WDDateHeure("20190501123000000");
		assertEquals("20190501", moment.getPartieDate().getString());
		assertTrue(new WDDateHeure("20190501120000000").opInf(moment));
	}

	@Test
	public void propertiesOfAValue() {
		WDObjet chaine = new WDChaineU("abc");
		chaine.setProp(EWDPropriete.PROP_VALEUR, "xyz");
		assertEquals("xyz", chaine.getProp(EWDPropriete.PROP_VALEUR).getString());
		assertFalse(chaine.getProp(EWDPropriete.PROP_VIDE).getBoolean());
		// fromName takes the property name with its leading double dot.
		assertEquals(EWDPropriete.PROP_LATITUDE, EWDPropriete.fromName("..Latitude"));
	}

	@Test(expected = WDException.class)
	public void anUnknownPropertyIsAnError() {
		// An integer has no latitude property, so reading it throws.
		new WDEntier4(1).getProp(EWDPropriete.PROP_LATITUDE);
	}

	@Test
	public void aClassWithAHiddenStringHelperLoads() {
		// WDChaineU fills its charset through the XOR helpers fed ""
		assertEquals("", WDChaineU.charset);
		WDChaineU chaine = new WDChaineU();
		chaine.setValeur("é".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		assertEquals("é", chaine.getString());
	}
}
