// Stand-in for the Google Maps SDK (play-services-maps): the settings a MapView starts with.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions
{
	CameraPosition camera;

	public GoogleMapOptions camera(CameraPosition c)
	{
		camera = c;
		return this;
	}

}
