// Stand-in for the Google Maps SDK (play-services-maps): makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory
{
	public static CameraUpdate newCameraPosition(CameraPosition camera)
	{
		return new CameraUpdate((c, w, h) -> camera);
	}

	public static CameraUpdate newLatLng(LatLng target)
	{
		return new CameraUpdate((c, w, h) -> CameraPosition.builder(c).target(target).build());
	}

	public static CameraUpdate zoomTo(float zoom)
	{
		return new CameraUpdate((c, w, h) -> CameraPosition.builder(c).zoom(zoom).build());
	}

	/** Centres the bounds and takes the largest zoom that shows them in width x height less the padding. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding)
	{
		// The new position keeps the current tilt and bearing, whereas the Maps SDK's bounds
		// update sets both to 0.
		return new CameraUpdate((c, w, h) -> {
			double fx = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
			double fy = (Projection.mercatorY(bounds.southwest.latitude) - Projection.mercatorY(bounds.northeast.latitude));
			double zx = fx > 0 ? log2((width - 2 * padding) / (Projection.TILE * fx)) : Projection.MAX_ZOOM;
			double zy = fy > 0 ? log2((height - 2 * padding) / (Projection.TILE * fy)) : Projection.MAX_ZOOM;
			float zoom = (float) Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, Math.min(zx, zy)));
			return CameraPosition.builder(c).target(bounds.getCenter()).zoom(zoom).build();
		});
	}

	private static double log2(double v)
	{
		return Math.log(v) / Math.log(2);
	}
}
