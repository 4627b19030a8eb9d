package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * The direction of an axis.
 */
public enum AxisOrientation
{
	HORIZONTAL, VERTICAL
}
