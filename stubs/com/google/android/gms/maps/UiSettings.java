// Stand-in for the Google Maps SDK (play-services-maps): which gestures and buttons a map allows.
package com.google.android.gms.maps;

/**
 * Holds a map's gesture and button flags, but lacks the SDK's is...Enabled getters, so they can't
 * be read back.
 */
public final class UiSettings
{
	boolean zoomGestures = true, scrollGestures = true, rotateGestures = true, tiltGestures = true;
	boolean zoomControls, compass = true, myLocationButton = true;

	public void setZoomGesturesEnabled(boolean b) { zoomGestures = b; }

	public void setScrollGesturesEnabled(boolean b) { scrollGestures = b; }

	public void setRotateGesturesEnabled(boolean b) { rotateGestures = b; }

	public void setTiltGesturesEnabled(boolean b) { tiltGestures = b; }

	public void setZoomControlsEnabled(boolean b) { zoomControls = b; }

	public void setCompassEnabled(boolean b) { compass = b; }

	public void setMyLocationButtonEnabled(boolean b) { myLocationButton = b; }

	public void setAllGesturesEnabled(boolean b)
	{
		zoomGestures = scrollGestures = rotateGestures = tiltGestures = b;
	}

}
