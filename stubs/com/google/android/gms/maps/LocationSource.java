// Stand-in for the Google Maps SDK (play-services-maps): a source of "my location" positions for a map.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource
{
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener
	{
		void onLocationChanged(Location location);
	}
}
