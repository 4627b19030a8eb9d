/*
 * Draws one geodesic line through the given points on a Google map and exposes it as a map control
 * labelled with a random UUID. Settings passed as -1 get defaults: DEFAULT_COLOR, 60 percent
 * opacity and width 8.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.UUID;

class PolylineOverlay implements MapControl
{
	private Polyline	polyline	= null;
	private String	  nomPolyligne = UUID.randomUUID().toString();

	public PolylineOverlay(List<LatLng> lstPts, GoogleMap p_objMap, int p_nCouleurLigne, int p_nOpaciteLigne, int p_nEpaisseurLigne)
	{
		int epaisseur = 0;
		if (p_nCouleurLigne == -1)
		{
			p_nCouleurLigne = DEFAULT_COLOR;
		}
		if (p_nOpaciteLigne == -1)
		{
			p_nOpaciteLigne = 60;
		}
		// Opacity is clamped to 0..100 and scaled to 0..255; for example, the default 60 becomes
		// 153.
		p_nOpaciteLigne = Math.max(0, Math.min(100, p_nOpaciteLigne));
		p_nOpaciteLigne = (int) (2.55d * p_nOpaciteLigne);
		if (p_nOpaciteLigne < 255)
		{
			// Keeps the colour's low three bytes (red, green, blue) and puts the scaled opacity in
			// the top byte; at 255 or more the colour keeps its own alpha.
			p_nCouleurLigne = (p_nCouleurLigne & 255) | ((p_nOpaciteLigne << 24) | (16711680 & p_nCouleurLigne) | (p_nCouleurLigne & 65280));
		}
		if (p_nEpaisseurLigne == -1)
		{
			epaisseur = 8;
		}
		else
		{
			// Any other width is raised to at least 1.
			epaisseur = Math.max(1, p_nEpaisseurLigne);
		}
		PolylineOptions objOptions = new PolylineOptions().addAll(lstPts).color(p_nCouleurLigne).geodesic(true).width((float) epaisseur);

		// With no map, the options are built but nothing is drawn, and polyline stays null.
		if (p_objMap != null)
		{
			this.polyline = p_objMap.addPolyline(objOptions);
		}
	}

	@Override
	public void refresh()
	{
		// Clears the label and removes the line from the map; afterwards getLabel returns null,
		// and a second call has nothing to remove.
		this.nomPolyligne = null;
		if (this.polyline != null)
		{
			this.polyline.remove();
			this.polyline = null;
		}
	}

	@Override
	public String getLabel()
	{
		return this.nomPolyligne;
	}
}
