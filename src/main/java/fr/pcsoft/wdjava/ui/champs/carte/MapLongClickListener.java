/*
 * Forwards a long press on the Google map to the map field's own long-click handler with its map
 * view; the pressed point is ignored.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapLongClickListener implements GoogleMap.OnMapLongClickListener
{
	final WDChampCarteV2	champCarte;

	@Override
	public void onMapLongClick(LatLng p_point)
	{
		champCarte.onLongClick(champCarte.mapView);
	}

	MapLongClickListener(WDChampCarteV2 p_champCarte)
	{
		this.champCarte = p_champCarte;
	}
}
