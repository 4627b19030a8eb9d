package fr.pcsoft.wdjava.stat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The computations behind the Stat* functions (which open a context first: blocked by the hidden context lookup), called
 * as WDAPIStat calls them: column indices from 0, mode 1 (numeric cells only) by default.
 */
public class StatCalculatorTest {

	@Test
	public void summarisesAList() {
		String liste = "3\r\n5\r\n7\r\n9";
		assertEquals(24, StatCalculator.sum(liste, 0, true), 0);
		assertEquals(6, StatCalculator.mean(liste, StatCalculator.MOYENNE_ARITHMETIQUE, 0, true), 0);
		assertEquals(3, StatCalculator.extremum(liste, 0, true, true), 0);
		assertEquals(9, StatCalculator.extremum(liste, 0, true, false), 0);
		assertEquals(5, StatCalculator.variance(liste, 0, true, true), 1e-9);
		assertEquals(20.0 / 3, StatCalculator.variance(liste, 0, true, false), 1e-9);
		assertEquals(2, StatCalculator.meanDeviation(liste, 0, true), 1e-9);
		assertEquals(StatCalculator.ERR_AUCUNE, StatCalculator.getLastError());
	}

	@Test
	public void pairsTwoColumnsOfATable() {
		String table = "1\t2\r\n2\t4\r\n3\t6.5";
		assertEquals(4.5 / Math.sqrt(2 * (61.0 / 6)), StatCalculator.correlation(table, 0, 1, true), 1e-9);
		assertEquals(1.5, StatCalculator.covariance(table, 0, 1, true), 1e-9);
	}

	@Test
	public void modeDecidesWhetherOtherCellsCountAsZero() {
		String liste = "4\nabc\n\n8";
		assertEquals(6, StatCalculator.mean(liste, 0, 0, true), 0);
		assertEquals(3, StatCalculator.mean(liste, 0, 0, false), 0);
		assertEquals(0, StatCalculator.extremum("a\nb", 0, true, true), 0);
		assertEquals(StatCalculator.ERR_AUCUNE_VALEUR, StatCalculator.getLastError());
		StatCalculator.variance("4", 0, true, false);
		assertEquals(StatCalculator.ERR_CALCUL, StatCalculator.getLastError());
	}
}
