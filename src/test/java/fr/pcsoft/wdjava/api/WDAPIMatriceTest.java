/*
 * Exercises the Mat* functions, which address matrices by name in a shared registry. The calls
 * create matrices, write and read cells numbered from 1, read rows and columns joined by a
 * separator, multiply, invert, transpose, scale, compute determinants and delete. Apart from an
 * unknown name, which throws WDException, the failures tested here return false or leave an error
 * code that matErreur reads for a named matrix. The matrice helper builds a named matrix from a
 * Java array.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.math.Matrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The named matrices of the Mat* functions, kept in the math call context. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIMatriceTest {

	/**
	 * Cells are written 1-based from a 0-based array; the width comes from the first row, so all
	 * rows must have that length.
	 */
	private static void matrice(String nom, double[][] valeurs) {
		WDAPIMatrice.matCree(nom);
		for (int i = 0; i < valeurs.length; i++)
			for (int j = 0; j < valeurs[0].length; j++)
				WDAPIMatrice.matEcrit(nom, valeurs[i][j], i + 1, j + 1);
		WDAPIMatrice.matCompresse(nom);
	}

	@Test
	public void fillsMultipliesInvertsAndGivesTheDeterminant() {
		assertTrue(WDAPIMatrice.matCree("A").getBoolean());
		// Names ignore case, so "a" clashes with "A" and creation fails.
		assertFalse(WDAPIMatrice.matCree("a").getBoolean());
		// Leaves A with 2 rows by 3 columns, every cell 2, so its first row reads "2;2;2".
		WDAPIMatrice.matRemplit("A", 2, 2, 3);
		assertEquals("2;2;2", WDAPIMatrice.matLitLigne("A", 1, ";").getString());
		matrice("B", new double[][] { { 4, 7 }, { 2, 6 } });
		// 4 × 6 − 7 × 2 = 10.
		assertEquals(10, WDAPIMatrice.matDeterminant("B").getDouble(), 1e-9);
		assertTrue(WDAPIMatrice.matInverse("B", "I").getBoolean());
		// The inverse is (1/10)·[[6, −7], [−2, 4]], so cell (1,1) is 0.6 and cell (2,1) is −0.2.
		assertEquals(0.6, WDAPIMatrice.matLit("I", 1, 1).getDouble(), 1e-9);
		assertEquals(-0.2, WDAPIMatrice.matLit("I", 2, 1).getDouble(), 1e-9);
		WDAPIMatrice.matMultiplie("P", "B", "I");
		assertEquals(1, WDAPIMatrice.matLit("P", 1, 1).getDouble(), 1e-9);
		assertEquals(0, WDAPIMatrice.matLit("P", 1, 2).getDouble(), 1e-9);
		// (2x3) x (3x2): rows by columns
		matrice("C", new double[][] { { 1, 2 }, { 3, 4 }, { 5, 6 } });
		WDAPIMatrice.matMultiplie("AC", "A", "C");
		// Row 1 of A is all 2s, so each entry is twice a column sum of C: 2 × (1 + 3 + 5) = 18 and
		// 2 × (2 + 4 + 6) = 24.
		assertEquals("18;24", WDAPIMatrice.matLitLigne("AC", 1, ";").getString());
		WDAPIMatrice.matTranspose("C", "T");
		WDAPIMatrice.matReelMultiplie("T", 2);
		// Row 1 of the transpose is C's first column, 1, 3, 5, doubled in place.
		assertEquals("2;6;10", WDAPIMatrice.matLitLigne("T", 1, ";").getString());
		WDAPIMatrice.matSupprime("T");
		assertFalse(WDAPIMatrice.matExiste("T").getBoolean());
	}

	@Test
	public void writingPastTheEndGrowsAndReadingOutsideIsAnError() {
		WDAPIMatrice.matCree("G");
		// Writing at (3, 2) in an empty matrix grows it to 3 × 2, with zeros in the other cells.
		WDAPIMatrice.matEcrit("G", 5, 3, 2);
		assertEquals(3, WDAPIMatrice.matNbLigne("G").getInt());
		assertEquals(2, WDAPIMatrice.matNbColonne("G").getInt());
		assertEquals(0, WDAPIMatrice.matLit("G", 1, 1).getDouble(), 0);
		WDAPIMatrice.matLit("G", 4, 1);
		// Row 4 is past the end, so the read sets ERR_HORS_BORNES on G instead of throwing; the
		// next valid read resets it to ERR_AUCUNE.
		assertEquals(Matrice.ERR_HORS_BORNES, WDAPIMatrice.matErreur("G").getInt());
		assertEquals("0;0;5", WDAPIMatrice.matLitColonne("G", 2, ";").getString());
		assertEquals(Matrice.ERR_AUCUNE, WDAPIMatrice.matErreur("G").getInt());
	}

	@Test
	public void refusesASingularInverseMismatchedProductsAndAnUnknownMatrix() {
		matrice("S", new double[][] { { 1, 2 }, { 2, 4 } });
		// The second row is twice the first: 1 × 4 − 2 × 2 = 0.
		assertEquals(0, WDAPIMatrice.matDeterminant("S").getDouble(), 0);
		assertFalse(WDAPIMatrice.matInverse("S", "R").getBoolean());
		assertEquals(Matrice.ERR_SINGULIERE, WDAPIMatrice.matErreur("S").getInt());
		matrice("L", new double[][] { { 1, 2, 3 } });
		// S is 2 × 2 and L is 1 × 3, so the product is refused and the error is recorded on the
		// first operand, S.
		assertFalse(WDAPIMatrice.matMultiplie("R", "S", "L").getBoolean());
		assertEquals(Matrice.ERR_DIMENSIONS, WDAPIMatrice.matErreur("S").getInt());
		try {
			WDAPIMatrice.matNbLigne("inconnue");
			fail();
		} catch (WDException e) {
		}
	}
}
