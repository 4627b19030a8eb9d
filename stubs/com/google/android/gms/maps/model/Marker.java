// Stand-in for the Google Maps SDK (play-services-maps): a marker placed on a map.
package com.google.android.gms.maps.model;

public final class Marker
{
	private final MarkerOptions options;
	private final Runnable onRemove;

	/** Made by the map stand-in (GoogleMap.addMarker); onRemove takes the marker off the map. */
	public Marker(MarkerOptions options, Runnable onRemove)
	{
		this.options = options;
		this.onRemove = onRemove;
	}

	public LatLng getPosition()
	{
		return options.position;
	}

	public String getTitle()
	{
		return options.title;
	}

	public BitmapDescriptor getIcon()
	{
		return options.icon;
	}

	public void remove()
	{
		onRemove.run();
	}
}
