// Stand-in for the Google Maps SDK (play-services-maps): the settings of a marker to add.
package com.google.android.gms.maps.model;

/**
 * Collects marker settings but exposes only position and icon getters, unlike the SDK's getters
 * for title, snippet, anchor and draggable.
 */
public final class MarkerOptions
{
	LatLng position;
	BitmapDescriptor icon;
	boolean draggable;
	float anchorU = 0.5f, anchorV = 1f;
	String title;
	String snippet;

	public MarkerOptions position(LatLng p)
	{
		position = p;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor i)
	{
		icon = i;
		return this;
	}

	public MarkerOptions draggable(boolean d)
	{
		draggable = d;
		return this;
	}

	public MarkerOptions anchor(float u, float v)
	{
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions title(String t)
	{
		title = t;
		return this;
	}

	public MarkerOptions snippet(String s)
	{
		snippet = s;
		return this;
	}

	public LatLng getPosition()
	{
		return position;
	}

	public BitmapDescriptor getIcon()
	{
		return icon;
	}
}
