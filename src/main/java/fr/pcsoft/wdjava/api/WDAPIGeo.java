/*
 * Computes distances and looks up addresses through Android's location types. geoDistance checks
 * both arguments with position, then measures with Location.distanceTo, which gives metres.
 * geoRecupereAdresse asks GeoUtils.findAddresses for the addresses and wraps each one as a
 * WDAdresse in the caller's array. A GeoException is reported with its own message and code, and
 * the call returns false.
 */
package fr.pcsoft.wdjava.api;

import android.location.Address;
import android.location.Location;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.GeoUtils;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.List;

/**
 * Fonctions géographiques : distance entre deux positions, adresses d'une position ou d'un texte (géocodeur).
 */
public class WDAPIGeo
{
	/** Unités de geoDistance : 1 = mètres, 2 = kilomètres. */
	public static WDReel geoDistance(WDObjet position1, WDObjet position2, int unite)
	{
		WDContexte contexte = WDContexteManager.openContexte("geoDistance");
		try
		{
			Location l1 = position(position1, 1).getLocation();
			Location l2 = position(position2, 2).getLocation();
			double metres = l1.distanceTo(l2);
			// Unit 2 divides by 1000, so 1500 m gives 1.5; any other unit value leaves metres.
			return new WDReel(unite == 2 ? metres / 1000.0 : metres);
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDReel geoDistance(WDObjet position1, WDObjet position2)
	{
		return geoDistance(position1, position2, 1);
	}

	/** Remplit le tableau d'adresses avec au plus nbMax adresses du texte ("latitude,longitude" ou adresse). */
	public static WDBooleen geoRecupereAdresse(String adresse, WDObjet tableau, int nbMax)
	{
		WDContexte contexte = WDContexteManager.openContexte("geoRécupèreAdresse");
		try
		{
			List<Address> adresses = GeoUtils.findAddresses(adresse, nbMax);
			WDTableauSimple t = tableau.checkType(WDTableauSimple.class);
			// The array is emptied only after the lookup succeeds, so a GeoException leaves its
			// previous contents untouched.
			t.reset();
			for (Address a : adresses)
			{
				t.append(new WDAdresse(a));
			}
			return new WDBooleen(true);
		}
		catch (GeoException e)
		{
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
	}

	private static WDGeoPosition position(WDObjet valeur, int rang)
	{
		WDGeoPosition position = valeur.checkType(WDGeoPosition.class);
		if (position == null)
		{
			// The rank names the faulty argument in the message, and the empty WDGeoPosition
			// returned afterwards saves the caller a null check.
			WDErreurManager.raiseError("Le paramètre " + rang + " n'est pas une géoposition.");
			return new WDGeoPosition();
		}
		return position;
	}
}
