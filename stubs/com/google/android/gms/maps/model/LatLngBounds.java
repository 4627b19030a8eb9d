// Stand-in for the Google Maps SDK (play-services-maps): the smallest latitude/longitude box holding some points.
package com.google.android.gms.maps.model;

/**
 * Keeps a south-west/north-east box, but unlike the SDK, include and getCenter ignore wrapping
 * across 180° longitude, and south above north isn't rejected.
 */
public final class LatLngBounds
{
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast)
	{
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter()
	{
		return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
	}

	public static final class Builder
	{
		private double sud = Double.POSITIVE_INFINITY, nord = Double.NEGATIVE_INFINITY;
		private double ouest = Double.POSITIVE_INFINITY, est = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point)
		{
			sud = Math.min(sud, point.latitude);
			nord = Math.max(nord, point.latitude);
			ouest = Math.min(ouest, point.longitude);
			est = Math.max(est, point.longitude);
			return this;
		}

		public LatLngBounds build()
		{
			if (sud > nord) throw new IllegalStateException("no included points");
			return new LatLngBounds(new LatLng(sud, ouest), new LatLng(nord, est));
		}
	}
}
