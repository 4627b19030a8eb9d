package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * How a chart is drawn: flat.
 */
public enum ChartStyle
{
	SIMPLE
}
