package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * The kinds of chart.
 */
public enum ChartType
{
	PIE, BAR, LINE, STACKED_BAR, DONUT, AREA, RADAR;

	/**
	 * The kind of a WL chart type (the numbers that WDChampGraphe.setChartType takes); an unknown one gives BAR.
	 */
	public static ChartType fromTypeWL(int type)
	{
		switch (type)
		{
			case 0: return PIE;
			case 2: return LINE;
			case 9: return STACKED_BAR;
			case 23: return DONUT;
			case 24: return AREA;
			case 25: return RADAR;
			default: return BAR;
		}
	}
}
