// Stand-in for the Google Maps SDK (play-services-maps), whose renderer runs only inside Google Play services:
// a plain view that draws the map's lines and markers (a solid background, no tiles) and, on a tap, hands the
// marker under the finger to the map's OnMarkerClickListener. The map is ready at once.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout
{
	/** Radius (px) around a marker's point that a tap hits. */
	private static final int TAP_RADIUS = 24;

	private final GoogleMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context)
	{
		this(context, new GoogleMapOptions());
	}

	public MapView(Context context, GoogleMapOptions options)
	{
		super(context);
		setWillNotDraw(false);
		map = new GoogleMap(this, options != null ? options.camera : null);
	}

	public void getMapAsync(OnMapReadyCallback callback)
	{
		callback.onMapReady(map);
	}

	public void onCreate(Bundle savedInstanceState) {}

	public void onResume() {}

	public void onPause() {}

	public void onDestroy() {}

	public void onLowMemory() {}

	public void onSaveInstanceState(Bundle outState) {}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? Color.rgb(232, 240, 226) : Color.rgb(70, 90, 70));
		Projection projection = map.getProjection();
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.polylines)
		{
			paint.setColor(line.getOptions().getColor());
			paint.setStrokeWidth(line.getOptions().getWidth());
			List<LatLng> points = line.getOptions().getPoints();
			for (int i = 1; i < points.size(); i++)
			{
				Point a = projection.toScreenLocation(points.get(i - 1));
				Point b = projection.toScreenLocation(points.get(i));
				canvas.drawLine(a.x, a.y, b.x, b.y, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (Marker marker : map.markers)
		{
			Point p = projection.toScreenLocation(marker.getPosition());
			if (marker.getIcon() != null && marker.getIcon().getBitmap() != null)
			{
				canvas.drawBitmap(marker.getIcon().getBitmap(), p.x - marker.getIcon().getBitmap().getWidth() / 2f,
					p.y - marker.getIcon().getBitmap().getHeight(), paint);
			}
			else
			{
				paint.setColor(Color.rgb(200, 30, 30));
				canvas.drawCircle(p.x, p.y, TAP_RADIUS / 2f, paint);
			}
		}
		if (map.getMyLocation() != null)
		{
			Point p = projection.toScreenLocation(new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude()));
			paint.setColor(Color.rgb(30, 90, 220));
			canvas.drawCircle(p.x, p.y, TAP_RADIUS / 3f, paint);
		}
	}

	/** A tap hands the nearest marker within TAP_RADIUS to the map's marker click listener. */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			Projection projection = map.getProjection();
			Marker nearest = null;
			double best = TAP_RADIUS;
			for (Marker marker : map.markers)
			{
				Point p = projection.toScreenLocation(marker.getPosition());
				double d = Math.hypot(p.x - event.getX(), p.y - event.getY());
				if (d <= best)
				{
					best = d;
					nearest = marker;
				}
			}
			if (nearest != null)
			{
				map.clickMarker(nearest);
			}
		}
		return true;
	}

	@Override
	public boolean performLongClick()
	{
		if (map.longClickListener != null)
		{
			map.longClickListener.onMapLongClick(map.getCameraPosition().target);
		}
		return super.performLongClick();
	}
}
