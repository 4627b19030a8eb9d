/*
 * Turns latitude and longitude in decimal degrees into Google Maps LatLng points for the map
 * field.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.model.LatLng;

class LatLngResolver extends LocationResolver<LatLng>
{
	@Override
	public LatLng createPoint(double p_dLatitude, double p_dLongitude)
	{
		return new LatLng(p_dLatitude, p_dLongitude);
	}
}
