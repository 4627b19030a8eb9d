package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * The axes of a chart: X (and the secondary X2), Y (and the secondary Y2), the depth Z, and the radar's axis.
 */
public enum AxisPosition
{
	X, X2, Y, Y2, Z, RADAR
}
