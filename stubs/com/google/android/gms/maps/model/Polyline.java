// Stand-in for the Google Maps SDK (play-services-maps): a line drawn on a map.
package com.google.android.gms.maps.model;

public final class Polyline
{
	private final PolylineOptions options;
	private final Runnable onRemove;

	/** Made by the map stand-in (GoogleMap.addPolyline); onRemove takes the line off the map. */
	public Polyline(PolylineOptions options, Runnable onRemove)
	{
		this.options = options;
		this.onRemove = onRemove;
	}

	public PolylineOptions getOptions()
	{
		return options;
	}

	public void remove()
	{
		onRemove.run();
	}
}
