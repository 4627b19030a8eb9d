package fr.pcsoft.wdjava.ui.champs;

/**
 * How a list control draws its rows: with real views recycled from row to row, or painted from a cache of
 * pictures of a template row.
 */
public enum RenderingMode
{
	VIEWS_RECYCLING,
	DOUBLE_BUFFERING_WITH_CACHE;

	public boolean isDoubleBufferedRendering()
	{
		return this == DOUBLE_BUFFERING_WITH_CACHE;
	}
}
