// Stand-in for the Google Maps SDK (play-services-maps): the settings of a line to draw.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects polyline settings but lacks the SDK's add and isGeodesic methods.
 */
public final class PolylineOptions
{
	final List<LatLng> points = new ArrayList<>();
	int color = 0xff000000;
	float width = 10;
	boolean geodesic;

	public PolylineOptions addAll(Iterable<LatLng> pts)
	{
		for (LatLng p : pts) points.add(p);
		return this;
	}

	public PolylineOptions color(int c)
	{
		color = c;
		return this;
	}

	public PolylineOptions width(float w)
	{
		width = w;
		return this;
	}

	public PolylineOptions geodesic(boolean g)
	{
		geodesic = g;
		return this;
	}

	public List<LatLng> getPoints()
	{
		return points;
	}

	public int getColor()
	{
		return color;
	}

	public float getWidth()
	{
		return width;
	}
}
