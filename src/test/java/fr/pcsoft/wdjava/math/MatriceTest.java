package fr.pcsoft.wdjava.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The matrices behind matRemplit/matEcrit/matMultiplie/matInverse/matDeterminant (the Mat* functions open a context
 * first: blocked by the hidden context lookup, so the matrices are driven as MatriceManager drives them).
 */
public class MatriceTest {

	private static Matrice matrice(double[][] valeurs) throws MatriceException {
		Matrice m = new Matrice("m");
		m.remplit(0, valeurs.length, valeurs[0].length);
		for (int i = 0; i < valeurs.length; i++)
			for (int j = 0; j < valeurs[0].length; j++)
				m.ecrit(valeurs[i][j], i + 1, j + 1);
		return m;
	}

	@Test
	public void fillsMultipliesInvertsAndGivesTheDeterminant() throws Exception {
		Matrice a = new Matrice("A");
		a.remplit(2, 2, 3);
		assertEquals("2;2;2", a.litSerie(1, false, ";"));
		Matrice b = matrice(new double[][] { { 4, 7 }, { 2, 6 } });
		assertEquals(10, b.determinant(), 1e-9);
		Matrice inverse = new Matrice("I");
		inverse.setValeurs(b.inverse());
		assertArrayEquals(new double[] { 0.6, -0.7 }, inverse.valeurs()[0], 1e-9);
		assertArrayEquals(new double[] { -0.2, 0.4 }, inverse.valeurs()[1], 1e-9);
		double[][] produit = b.multiplie(inverse);
		assertArrayEquals(new double[] { 1, 0 }, produit[0], 1e-9);
		assertArrayEquals(new double[] { 0, 1 }, produit[1], 1e-9);
		// (2x3) x (3x2): rows by columns
		Matrice c = matrice(new double[][] { { 1, 2 }, { 3, 4 }, { 5, 6 } });
		assertArrayEquals(new double[] { 18, 24 }, a.multiplie(c)[0], 1e-9);
	}

	@Test
	public void writingPastTheEndGrowsAndReadingOutsideIsAnError() throws Exception {
		Matrice m = new Matrice("m");
		m.ecrit(5, 3, 2);
		assertEquals(3, m.getNbLignes());
		assertEquals(2, m.getNbColonnes());
		assertEquals(0, m.lit(1, 1), 0);
		assertEquals(5, m.lit(3, 2), 0);
		m.lit(4, 1);
		assertEquals(Matrice.ERR_HORS_BORNES, m.getErreur());
		m.compresse();
		assertEquals("0;0;5", m.litSerie(2, true, ";"));
	}

	@Test
	public void refusesASingularInverseAndMismatchedProducts() throws Exception {
		Matrice singuliere = matrice(new double[][] { { 1, 2 }, { 2, 4 } });
		assertEquals(0, singuliere.determinant(), 0);
		try {
			singuliere.inverse();
			fail();
		} catch (MatriceException e) {
			assertEquals(Matrice.ERR_SINGULIERE, e.getCode());
		}
		try {
			singuliere.multiplie(matrice(new double[][] { { 1, 2, 3 } }));
			fail();
		} catch (MatriceException e) {
			assertEquals(Matrice.ERR_DIMENSIONS, singuliere.getErreur());
		}
	}
}
