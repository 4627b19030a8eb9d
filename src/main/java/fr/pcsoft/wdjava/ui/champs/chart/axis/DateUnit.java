package fr.pcsoft.wdjava.ui.champs.chart.axis;

/**
 * The units of a time scale, from the largest.
 */
public enum DateUnit
{
	YEAR, MONTH, DAY_OF_MONTH, HOUR, MINUTE, SECOND, MILLISECOND;

	/** The unit of a WL level (0 the year ... 6 the millisecond); out of range gives the nearest. */
	public static DateUnit fromWL(int niveau)
	{
		return values()[Math.max(0, Math.min(values().length - 1, niveau))];
	}
}
