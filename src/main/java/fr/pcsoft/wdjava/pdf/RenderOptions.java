/*
 * Holds rendering settings as public fields that callers set directly. The constructor gives
 * defaults of width fitting, vertical orientation, first page 0, enabled, no padding, and no size
 * or page list.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * Options that control how pages are rendered.
 */
public final class RenderOptions
{
	public WDGraphicObjects.Size		size;
	public FitMode			fitMode;
	public Orientation		orientation;
	public int				firstPage;
	public int[]			pageIndices;
	public boolean			enabled;
	public int padding;

	public RenderOptions()
	{
		size = null;
		fitMode = FitMode.WIDTH;
		orientation = Orientation.VERTICAL;
		firstPage = 0;
		pageIndices = null;
		enabled = true;
		padding = 0;
	}

	/**
	 * Clears the
	 *  size,
	 *  fitMode,
	 *  orientation and
	 *  pageIndices.
	 */
	public final void reset()
	{
		// firstPage, enabled and padding keep their values, and fitMode and orientation become
		// null rather than going back to the constructor defaults.
		this.size = null;
		this.fitMode = null;
		this.orientation = null;
		this.pageIndices = null;
	}
}
