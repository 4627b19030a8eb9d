package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * The pattern of a series' line.
 */
public enum LineStyleConverter
{
	CONTINUOUS, DASHED, DOTTED, DASH_DOT;

	/** The pattern of a WL line style (0 continuous, 1 dashed ...); out of range gives continuous. */
	public static LineStyleConverter fromWL(int style)
	{
		return style > 0 && style < values().length ? values()[style] : CONTINUOUS;
	}
}
