/*
 * Builds a static lookup table from each ChartType ordinal to a fixed index from 1 to 7, one index
 * per listed constant from LINE to DONUT. Any constant that is not listed, or whose assignment
 * fails, keeps the array default of 0.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

/*synthetic*/ class ChartTypeMap {
	/*synthetic*/ static final int[] ordinalToIndex = new int[fr.pcsoft.wdjava.ui.champs.chart.ChartType.values().length];

	static {
		// Each assignment has its own try. A constant missing from the ChartType loaded at runtime
		// raises NoSuchFieldError for that entry only, and the rest of the table still fills.
		try {
			ordinalToIndex[fr.pcsoft.wdjava.ui.champs.chart.ChartType.LINE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) { }
		try {
			ordinalToIndex[fr.pcsoft.wdjava.ui.champs.chart.ChartType.AREA.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) { }
		try {
			ordinalToIndex[fr.pcsoft.wdjava.ui.champs.chart.ChartType.BAR.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) { }
		try {
			ordinalToIndex[fr.pcsoft.wdjava.ui.champs.chart.ChartType.STACKED_BAR.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) { }
		try {
			ordinalToIndex[fr.pcsoft.wdjava.ui.champs.chart.ChartType.RADAR.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) { }
		try {
			ordinalToIndex[fr.pcsoft.wdjava.ui.champs.chart.ChartType.PIE.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) { }
		try {
			ordinalToIndex[fr.pcsoft.wdjava.ui.champs.chart.ChartType.DONUT.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) { }
	}
}
