// Stand-in for the Google Maps SDK (play-services-maps): a move of the camera, applied to the current camera and
// the size of the map view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate
{
	interface Move
	{
		CameraPosition apply(CameraPosition current, int width, int height);
	}

	final Move move;

	CameraUpdate(Move move)
	{
		this.move = move;
	}
}
