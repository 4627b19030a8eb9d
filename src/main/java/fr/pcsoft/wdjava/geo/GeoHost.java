/*
 * Exposes a host's Android context and a release hook.
 */
package fr.pcsoft.wdjava.geo;

import android.content.Context;

interface GeoHost {

	Context getContext();
	
	void release();
}
