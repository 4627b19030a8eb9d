package fr.pcsoft.wdjava.pdf;

/**
 * Told when the render thread of a PageLayout has drawn a tile, or failed to.
 */
public interface PageListener
{
	void onTileRendered(BitmapTile tile);

	void onLoadError(String message);

	default void onSliceReady(BitmapTile tile)
	{
		onTileRendered(tile);
	}

	default void onError(String message)
	{
		onLoadError(message);
	}
}
