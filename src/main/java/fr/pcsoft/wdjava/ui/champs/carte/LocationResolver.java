/*
 * Turns a WL value into a map point of type T. A geographic position is used directly. An address,
 * a marker or any other value falls back to geocoding its address text or string form. Every
 * successful path ends in the subclass's createPoint, so the same lookup can build different point
 * types. A geocoded result lacking latitude or longitude raises a GeoException built from the
 * class's message key.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.location.Address;
import android.location.Location;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.GeoUtils;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

public abstract class LocationResolver<T>
{
	/**
	 * Message key formatted into the GeoException thrown when geocoding finds no coordinates; it
	 * is built once, when the class loads.
	 */
	@SuppressWarnings("nls")
	private static final String errorKey = decrypt(toKeyChars(""));

	public T resolve(WDObjet p_objAdresse) throws GeoException
	{
		WDGeoPosition objPos;
		String sAdresse;

		// Cas où l'on a passé directement un point de localisation WinDev
		objPos = p_objAdresse.checkType(WDGeoPosition.class);

		if (objPos != null)
		{
			Location location = objPos.getLocation();
			return createPoint(location.getLatitude(), location.getLongitude());
		}

		// Cas où l'on a passé une adresse existante
		WDAdresse objAdresse = p_objAdresse.checkType(WDAdresse.class);

		if (objAdresse != null)
		{
			objPos = p_objAdresse.checkType(WDGeoPosition.class);

			if (objPos != null && objPos.isValid())
			{
				Location location = objPos.getLocation();
				return createPoint(location.getLatitude(), location.getLongitude());
			}

			// An address without a valid position is geocoded from its full address text.
			sAdresse = objAdresse.getFullAddress();
		}
		else
		{
			// Cas encore particulier où l'on ajoute un MarqueurCarte
			WDMarqueur wdMarqueur = p_objAdresse.checkType(WDMarqueur.class);

			if (wdMarqueur != null)
			{
				objPos = p_objAdresse.checkType(WDGeoPosition.class);

				if (objPos != null)
				{
					Location location = objPos.getLocation();
					return createPoint(location.getLatitude(), location.getLongitude());
				}
			}

			// Any other value, including a marker without a position, is geocoded from its string
			// form.
			sAdresse = p_objAdresse.getString();
		}

		Address adresseFind = GeoUtils.geocode(sAdresse);

		if (adresseFind.hasLatitude() && adresseFind.hasLongitude())
		{
			return createPoint(adresseFind.getLatitude(), adresseFind.getLongitude());
		}
		else
		{
			throw new GeoException(MessageFormatter.format(errorKey));
		}
	}

	protected LocationResolver()
	{
	}

	/**
	 * Receives decimal degrees; RouteDownloadTask also calls it for each point decoded from a
	 * route.
	 */
	abstract public T createPoint(double p_dLatitude, double p_dLongitude);

	// Déchiffre une chaîne par un XOR cyclique sur 5 caractères
	private static String decrypt(char[] p_chars)
	{
		final int nbChars = p_chars.length;
		for (int i = 0; i < nbChars; i++)
		{
			int keyChar = 0;
			switch (i % 5)
			{
				case 0:
					keyChar = 21;
					break;
				case 1:
					keyChar = 68;
					break;
				case 2:
					keyChar = 31;
					break;
				case 3:
					keyChar = 88;
					break;
				default:
					keyChar = 92;
					break;
			}
			// Works in place: the passed array is changed, then copied into an interned string.
			p_chars[i] = (char) (p_chars[i] ^ keyChar);
		}
		return new String(p_chars).intern();
	}

	private static char[] toKeyChars(String strChars)
	{
		char[] k = strChars.toCharArray();
		// A one-character input gets an extra XOR with 92 before decrypt runs.
		if (k.length == 1)
		{
			k[0] = (char) (k[0] ^ 92);
		}
		return k;
	}
}
