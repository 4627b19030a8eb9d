/*
 * Builds, once at class load, a lookup from ChartType ordinal to a fixed code from 1 to 7.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Mapping des différents ordinaux des enums.
 */
class ChartTypeOrdinalMap
{
	/**
	 * Sized by the enum's constant count; any slot that no statement sets stays 0.
	 */
	static final int[] chartTypeOrdinalMap = new int[ChartType
			.values().length];

	static
	{
		// Each entry has its own try, so a NoSuchFieldError for one enum constant leaves only that
		// slot at 0 and the other slots are still filled.
		try
		{
			chartTypeOrdinalMap[ChartType.PIE.ordinal()] = 1;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			chartTypeOrdinalMap[ChartType.BAR.ordinal()] = 2;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			chartTypeOrdinalMap[ChartType.STACKED_BAR.ordinal()] = 3;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			chartTypeOrdinalMap[ChartType.LINE.ordinal()] = 4;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			chartTypeOrdinalMap[ChartType.DONUT.ordinal()] = 5;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			chartTypeOrdinalMap[ChartType.AREA.ordinal()] = 6;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			chartTypeOrdinalMap[ChartType.RADAR.ordinal()] = 7;
		} catch (NoSuchFieldError e)
		{
		}
	}
}
