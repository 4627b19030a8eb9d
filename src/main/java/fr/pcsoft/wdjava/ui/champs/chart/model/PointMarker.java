package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * The mark drawn on each point of a line series.
 */
public enum PointMarker
{
	NONE, CIRCLE, SQUARE, TRIANGLE, DIAMOND, CROSS;

	/** The mark of a WL point style (0 none, 1 circle ...); out of range gives none. */
	public static PointMarker fromWL(int style)
	{
		return style > 0 && style < values().length ? values()[style] : NONE;
	}
}
