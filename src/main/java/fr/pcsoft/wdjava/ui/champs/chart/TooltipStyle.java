package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * How the tooltip of a chart shows the touched point: a bubble, a crosshair on the point, or a
 * crosshair across all the series at the touched category.
 */
public enum TooltipStyle
{
	SIMPLE, CROSSHAIRS, MULTIPLE_CROSSHAIRS
}
