// Stand-in for the Google Maps SDK (play-services-maps): where the map camera looks (target, zoom, bearing, tilt).
package com.google.android.gms.maps.model;

/**
 * Holds a camera's target, zoom, tilt and bearing unchecked, unlike the SDK, which rejects a null
 * target or tilt outside 0–90 and normalizes bearing.
 */
public final class CameraPosition
{
	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing)
	{
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	public static CameraPosition fromLatLngZoom(LatLng target, float zoom)
	{
		return new CameraPosition(target, zoom, 0, 0);
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public static Builder builder(CameraPosition camera)
	{
		return new Builder().target(camera.target).zoom(camera.zoom).tilt(camera.tilt).bearing(camera.bearing);
	}

	public static final class Builder
	{
		private LatLng target = new LatLng(0, 0);
		private float zoom, tilt, bearing;

		public Builder target(LatLng t)
		{
			target = t;
			return this;
		}

		public Builder zoom(float z)
		{
			zoom = z;
			return this;
		}

		public Builder tilt(float t)
		{
			tilt = t;
			return this;
		}

		public Builder bearing(float b)
		{
			bearing = b;
			return this;
		}

		public CameraPosition build()
		{
			return new CameraPosition(target, zoom, tilt, bearing);
		}
	}
}
