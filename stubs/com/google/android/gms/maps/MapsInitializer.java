// Stand-in for the Google Maps SDK (play-services-maps): the renderer needs no set-up here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer
{
	public static synchronized int initialize(Context context)
	{
		return 0;
	}
}
