/*
 * Checks the statistics functions against values worked by hand. It covers a one-column list, two
 * columns of a tab-separated table, and how the mode and non-numeric cells change both the result
 * and the error code read back through statErreur.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.stat.StatCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Stat* functions over the text of a list or table: columns from 1, mode 1 (numeric cells only) by default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIStatTest {

	@Test
	public void summarisesAList() {
		// Mean 6, squared deviations 9+1+1+9 = 20: population variance 20/4 = 5, sample variance
		// 20/3, mean absolute deviation (3+1+1+3)/4 = 2.
		String liste = "3\r\n5\r\n7\r\n9";
		assertEquals(24, WDAPIStat.statSomme(liste).getDouble(), 0);
		assertEquals(6, WDAPIStat.statMoyenne(liste).getDouble(), 0);
		assertEquals(3, WDAPIStat.statMin(liste).getDouble(), 0);
		assertEquals(9, WDAPIStat.statMax(liste).getDouble(), 0);
		assertEquals(5, WDAPIStat.statVarianceP(liste).getDouble(), 1e-9);
		assertEquals(20.0 / 3, WDAPIStat.statVariance(liste).getDouble(), 1e-9);
		assertEquals(Math.sqrt(20.0 / 3), WDAPIStat.statEcartType(liste).getDouble(), 1e-9);
		assertEquals(2, WDAPIStat.statEcartMoyen(liste).getDouble(), 1e-9);
		assertEquals(StatCalculator.ERR_AUCUNE, WDAPIStat.statErreur().getInt());
	}

	@Test
	public void pairsTwoColumnsOfATable() {
		// Means are 2 and 25/6; the cross deviations sum to 4.5, so covariance is 4.5/3 = 1.5; x
		// deviations squared sum to 2 and y ones to 61/6, giving the correlation's denominator.
		String table = "1\t2\r\n2\t4\r\n3\t6.5";
		assertEquals(4.5 / Math.sqrt(2 * (61.0 / 6)), WDAPIStat.statCorrelation(table).getDouble(), 1e-9);
		assertEquals(1.5, WDAPIStat.statCovariance(table).getDouble(), 1e-9);
		assertEquals(12.5, WDAPIStat.statSomme(table, 2).getDouble(), 1e-9);
	}

	@Test
	public void modeDecidesWhetherOtherCellsCountAsZero() {
		// Mode 1 skips the text and the empty cell (sum 4+8 = 12, min 4), while mode 0 counts them
		// as 0, so the min drops to 0.
		String liste = "4\nabc\n\n8";
		assertEquals(12, WDAPIStat.statSomme(liste, 1, 1).getDouble(), 0);
		assertEquals(4, WDAPIStat.statMin(liste, 1, 1).getDouble(), 0);
		assertEquals(0, WDAPIStat.statMin(liste, 1, 0).getDouble(), 0);
		assertEquals(0, WDAPIStat.statMax("a\nb").getDouble(), 0);
		assertEquals(StatCalculator.ERR_AUCUNE_VALEUR, WDAPIStat.statErreur().getInt());
		WDAPIStat.statVariance("4");
		assertEquals(StatCalculator.ERR_CALCUL, WDAPIStat.statErreur().getInt());
	}
}
