// Stand-in for the Google Maps SDK (play-services-maps), whose renderer runs only inside Google Play services:
// the map of a MapView keeps its markers, lines and camera, draws them plainly (MapView) and hands a tapped marker
// to its OnMarkerClickListener.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap
{
	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMarkerClickListener
	{
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener
	{
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapLongClickListener
	{
		void onMapLongClick(LatLng point);
	}

	public interface CancelableCallback
	{
		void onFinish();

		void onCancel();
	}

	public interface SnapshotReadyCallback
	{
		void onSnapshotReady(Bitmap snapshot);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<>();
	final List<Polyline> polylines = new ArrayList<>();
	private CameraPosition camera;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled, myLocationEnabled;
	private LocationSource locationSource;
	private Location myLocation;
	private OnMarkerClickListener markerClickListener;
	private OnCameraChangeListener cameraChangeListener;
	OnMapLongClickListener longClickListener;

	GoogleMap(MapView view, CameraPosition camera)
	{
		this.view = view;
		this.camera = camera != null ? camera : CameraPosition.fromLatLngZoom(new LatLng(0, 0), Projection.MIN_ZOOM);
	}

	public UiSettings getUiSettings()
	{
		return uiSettings;
	}

	public void setMapType(int type)
	{
		mapType = type;
		view.invalidate();
	}

	public int getMapType()
	{
		return mapType;
	}

	/**
	 * The setting is only stored and traffic is never drawn, unlike in the Maps SDK.
	 */
	public void setTrafficEnabled(boolean enabled)
	{
		trafficEnabled = enabled;
	}

	/**
	 * This stub has no permission check and no built-in provider, so only a source already set
	 * through setLocationSource is switched on or off. Setting a source after enabling does not
	 * start it. The Maps SDK instead throws SecurityException when location permission is missing.
	 */
	public void setMyLocationEnabled(boolean enabled)
	{
		myLocationEnabled = enabled;
		if (locationSource != null)
		{
			if (enabled) locationSource.activate(l -> {
				myLocation = l;
				view.invalidate();
			});
			else locationSource.deactivate();
		}
	}

	public Location getMyLocation()
	{
		return myLocation;
	}

	public void setLocationSource(LocationSource source)
	{
		locationSource = source;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l)
	{
		markerClickListener = l;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener l)
	{
		cameraChangeListener = l;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener l)
	{
		longClickListener = l;
	}

	public CameraPosition getCameraPosition()
	{
		return camera;
	}

	public Projection getProjection()
	{
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	public void moveCamera(CameraUpdate update)
	{
		CameraPosition c = update.move.apply(camera, view.getWidth(), view.getHeight());
		camera = new CameraPosition(c.target, Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, c.zoom)), c.tilt, c.bearing);
		view.invalidate();
		if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
	}

	/** No animation here: the camera moves at once, then the callback finishes. */
	public void animateCamera(CameraUpdate update, CancelableCallback callback)
	{
		moveCamera(update);
		if (callback != null) callback.onFinish();
	}

	public void animateCamera(CameraUpdate update)
	{
		animateCamera(update, null);
	}

	public Marker addMarker(MarkerOptions options)
	{
		Marker[] m = new Marker[1];
		m[0] = new Marker(options, () -> {
			markers.remove(m[0]);
			view.invalidate();
		});
		markers.add(m[0]);
		view.invalidate();
		return m[0];
	}

	public Polyline addPolyline(PolylineOptions options)
	{
		Polyline[] p = new Polyline[1];
		p[0] = new Polyline(options, () -> {
			polylines.remove(p[0]);
			view.invalidate();
		});
		polylines.add(p[0]);
		view.invalidate();
		return p[0];
	}

	public void clear()
	{
		markers.clear();
		polylines.clear();
		view.invalidate();
	}

	/** Hands the marker to the click listener, as a tap on it does. */
	boolean clickMarker(Marker marker)
	{
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	public void snapshot(SnapshotReadyCallback callback)
	{
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		callback.onSnapshotReady(bitmap);
	}
}
