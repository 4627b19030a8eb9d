/*
 * Checks arrays as generated code declares them: a dimension count, a size per dimension and two
 * further integers. get is 1-based and getElementAt is 0-based. WDParcoursFactory walks an array
 * for a FOR EACH loop by writing into the loop variables. The tests cover sorting, two dimensions,
 * out-of-range indexes, copies between fixed and dynamic arrays, and associative arrays read at an
 * absent key.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Arrays as the generated code declares and fills them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDTableauSimpleTest {

	@Test
	public void elementsAreAddedReadFromOneAndSorted() {
		// One dimension of size 0 gives an empty array that add grows.
		WDTableauSimple tableau = new WDTableauSimple(1, new int[] { 0 }, 0, 16);
		tableau.add(new WDChaineU("Québec"));
		tableau.add(new WDChaineU("Gaspé"));
		// PROP_OCCURRENCE counts the two added elements.
		assertEquals(2, tableau.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("Québec", tableau.get(1).getString());
		// Sorting ascending puts Gaspé before Québec.
		tableau.sortOrdered(true);
		assertEquals("Gaspé", tableau.get(1).getString());
		tableau.get(2).setValeur("Lévis");
		// getElementAt is 0-based, so 1L reads the element that get(2) set.
		assertEquals("Lévis", tableau.getElementAt(1L).getString());
	}

	@Test
	public void twoDimensionsGiveRows() {
		// 2 by 3 gives 6 elements. get(2).get(3) is the last one, which getElement(6L) reads back,
		// so getElement counts row by row from 1.
		WDTableauSimple tableau = new WDTableauSimple(2, new int[] { 2, 3 }, 0, 4);
		tableau.get(2).get(3).setValeur(7);
		assertEquals(6, tableau.getNbElements());
		assertEquals(7, tableau.getElement(6L).getInt());
		// Elements never written hold 0.
		assertEquals(0, tableau.get(1).get(1).getInt());
	}

	@Test(expected = WDException.class)
	public void anIndexOutOfTheArrayIsAnError() {
		// The array has one element, so index 2 throws.
		new WDTableauSimple(1, new int[] { 1 }, 0, 4).get(2);
	}

	@Test
	public void aFixedArrayIsCopiedIntoADynamicOneButAFixedTargetIsNotResized() {
		// With the trailing true, the code below shows this array cannot be resized.
		WDTableauSimple fixe = new WDTableauSimple(1, new int[] { 2 }, 0, 4, true);
		fixe.get(2).setValeur(7);
		WDTableauSimple dynamique = new WDTableauSimple(1, new int[] { 0 }, 0, 4);
		// Assigning the 2-element array sizes the dynamic one to 2 and copies 7 into element 2.
		dynamique.setValeur(fixe);
		assertEquals(7, dynamique.get(2).getInt());
		dynamique.add(new WDEntier4(8));
		try {
			// The dynamic array now has 3 elements. Assigning it to the fixed array throws and
			// leaves the fixed array at 2.
			fixe.setValeur(dynamique);
			fail();
		} catch (WDException e) {
			assertEquals(2, fixe.getNbElements());
		}
	}

	@Test
	public void forEachPutsEachElementInTheLoopVariable() {
		WDTableauSimple tableau = new WDTableauSimple(1, new int[] { 0 }, 0, 4);
		tableau.add(new WDEntier4(3));
		tableau.add(new WDEntier4(4));
		WDEntier4 element = new WDEntier4();
		// Each testParcours call moves to the next element and writes it into element, and it
		// returns false past the end, so the sum is 3 + 4 = 7.
		IWDParcours parcours = WDParcoursFactory.pourTout(tableau, element);
		int somme = 0;
		while (parcours.testParcours()) {
			somme += element.getInt();
		}
		assertEquals(7, somme);
	}

	@Test
	public void forEachPutsTheKeyOrTheIndexInTheIndexVariable() {
		WDTableauAssociatif associatif = new WDTableauAssociatif(false, 0, 16, 4, null);
		associatif.get("Lévis").setValeur(418);
		WDEntier4 element = new WDEntier4();
		WDChaineU cle = new WDChaineU();
		// With a key variable, the walk writes the current key, here Lévis.
		IWDParcours parcours = WDParcoursFactory.pourTout(associatif, element, cle, 0);
		assertTrue(parcours.testParcours());
		assertEquals("Lévis", cle.getString());
		WDTableauSimple tableau = new WDTableauSimple(1, new int[] { 2 }, 0, 4);
		WDEntier4 indice = new WDEntier4();
		parcours = WDParcoursFactory.pourTout(tableau, element, indice);
		// The empty loop only runs the walk to its end, which leaves the index variable at the
		// last index, 2.
		while (parcours.testParcours()) {
		}
		assertEquals(2, indice.getInt());
	}

	@Test
	public void anAssociativeArrayReadsTheDefaultForAnAbsentKeyAndCreatesTheElementWhenWritten() {
		WDTableauAssociatif tableau = new WDTableauAssociatif(false, 0, 16, 4, null);
		// Reading an absent key returns the default 0 without creating an element, so the count
		// stays 0.
		assertEquals(0, tableau.get("Lévis").getInt());
		assertEquals(0, tableau.getNbElements());
		tableau.get("Lévis").setValeur(418);
		tableau.get("Gaspé").setValeur(581);
		// Writing an existing key again replaces its value without adding an element.
		tableau.get("Lévis").setValeur(419);
		assertEquals(2, tableau.getNbElements());
		assertEquals(419, tableau.get(new WDChaineU("Lévis")).getInt());
		// Position 1, counted from 0, is Gaspé, the second key added.
		assertEquals(581, tableau.getElementAt(1L).getInt());
		// Deleting Lévis moves Gaspé to position 0.
		assertEquals(1, tableau.supprime(new WDChaineU("Lévis")));
		assertEquals(581, tableau.getElementAt(0L).getInt());
	}
}
