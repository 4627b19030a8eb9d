/*
 * Builds two lookup tables, filled once when the class loads, that turn a DateUnit or AxisPosition
 * constant's ordinal into a small code counting up from 1.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.axis.DateUnit;

class ChartEnumMap {
	/**
	 * Indexed by DateUnit ordinal: YEAR gives 1, up to MILLISECOND which gives 7; any slot not set
	 * below reads 0.
	 */
	static final int[] dateUnitCodes = new int[DateUnit.values().length];
	/**
	 * Indexed by AxisPosition ordinal: X gives 1, X2 gives 2, Y gives 3 and Y2 gives 4.
	 */
	static final int[] axisCodes = new int[AxisPosition.values().length];
	static {
		// Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
		// leaves only its own slot at 0 while the other slots still fill.
		try {
			dateUnitCodes[DateUnit.YEAR.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}

		try {
			dateUnitCodes[DateUnit.MONTH.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}

		try {
			dateUnitCodes[DateUnit.DAY_OF_MONTH.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}

		try {
			dateUnitCodes[DateUnit.HOUR.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}

		try {
			dateUnitCodes[DateUnit.MINUTE.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {
		}

		try {
			dateUnitCodes[DateUnit.SECOND.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {
		}

		try {
			dateUnitCodes[DateUnit.MILLISECOND.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {
		}

		try {
			axisCodes[AxisPosition.X.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}

		try {
			axisCodes[AxisPosition.X2.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}

		try {
			axisCodes[AxisPosition.Y.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}

		try {
			axisCodes[AxisPosition.Y2.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}

	}
}
