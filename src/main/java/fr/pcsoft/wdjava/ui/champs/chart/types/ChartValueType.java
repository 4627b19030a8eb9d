package fr.pcsoft.wdjava.ui.champs.chart.types;

/**
 * The kind of the values of a series when they are not plain numbers.
 */
public enum ChartValueType
{
	DATE, TIME, DATETIME, DURATION
}
