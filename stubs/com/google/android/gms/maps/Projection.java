// Stand-in for the Google Maps SDK (play-services-maps): screen pixels <-> latitude/longitude, in the Web Mercator
// projection of a map of the given camera and size.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection
{
	static final double TILE = 256.0;
	static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

	private final CameraPosition camera;
	private final int width, height;

	Projection(CameraPosition camera, int width, int height)
	{
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	/** Mercator y of a latitude as a fraction of the world (0 at the top, 1 at the bottom). */
	static double mercatorY(double latitude)
	{
		double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private double world()
	{
		return TILE * Math.pow(2, camera.zoom);
	}

	public Point toScreenLocation(LatLng p)
	{
		double w = world();
		double x = ((p.longitude - camera.target.longitude) / 360.0) * w;
		double y = (mercatorY(p.latitude) - mercatorY(camera.target.latitude)) * w;
		return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 + y));
	}

	public LatLng fromScreenLocation(Point p)
	{
		double w = world();
		double lon = camera.target.longitude + (p.x - width / 2.0) / w * 360.0;
		double my = mercatorY(camera.target.latitude) + (p.y - height / 2.0) / w;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(lat, lon);
	}
}
