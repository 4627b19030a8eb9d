package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Dash style of a stroke (a line, a frame's border).
 */
public enum DashStyle
{
	CONTINUOUS,
	DASH,
	DASH_AND_DOT,
	DOT_AND_DASH,
	DASH_AND_DOUBLE_DOT,
	INVISIBLE
}
