/*
 * Holds a geographic position in an Android Location and exposes it as WLangage properties.
 * Building it from coordinates or from a Location, and any later change of latitude or longitude,
 * marks the position valid. The no-argument form and razVariable leave it invalid. getProp and
 * setProp turn each property into a case number through PropertyOrdinalMap, read or write the
 * Location, and pass other properties to the base class. setValeur, and getClone through it, copy
 * both the Location and the valid flag.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Location;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.util.Calendar;
import java.util.Locale;

/**
 * Type GéoPosition : une position (latitude, longitude, altitude...) gardée dans une {@link Location}.
 * Les propriétés suivent PropertyOrdinalMap.
 */
public class WDGeoPosition extends WDObjectBase
{
	public static final EWDPropriete[] supportedProperties = { EWDPropriete.PROP_LATITUDE, EWDPropriete.PROP_LONGITUDE,
		EWDPropriete.PROP_DIRECTION, EWDPropriete.PROP_PRECISION, EWDPropriete.PROP_VITESSE, EWDPropriete.PROP_DATEMESURE,
		EWDPropriete.PROP_ALTITUDEVALIDE, EWDPropriete.PROP_DIRECTIONVALIDE, EWDPropriete.PROP_PRECISIONVALIDE,
		EWDPropriete.PROP_VITESSEVALIDE, EWDPropriete.PROP_POSITIONVALIDE, EWDPropriete.PROP_ALTITUDE };

	/**
	 * The Location's own has-flags (altitude, bearing...) tell which optional values are set;
	 * valide is separate and covers the position as a whole.
	 */
	private Location location;
	private boolean valide = false;
	/**
	 * Only setCurrentPosition sets this flag; setValeur and razVariable leave it alone, so a clone
	 * starts with false.
	 */
	private boolean positionCourante = false;

	public WDGeoPosition()
	{
		// An empty provider name ties the position to no location source, and valide stays false
		// until coordinates are set.
		location = new Location("");
	}

	public WDGeoPosition(double latitude, double longitude)
	{
		this();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		valide = true;
	}

	public WDGeoPosition(Location l)
	{
		// The Location is copied, so later changes to the caller's Location do not reach this
		// object.
		location = new Location(l);
		valide = true;
	}

	public final Location getLocation()
	{
		return location;
	}

	public final void setLatitude(double latitude)
	{
		location.setLatitude(latitude);
		valide = true;
	}

	public final void setLongitude(double longitude)
	{
		location.setLongitude(longitude);
		valide = true;
	}

	public final boolean isValid()
	{
		return valide;
	}

	public final boolean isValide()
	{
		return valide;
	}

	public final void setValid(boolean v)
	{
		valide = v;
	}

	public final void setCurrentPosition(boolean b)
	{
		positionCourante = b;
	}

	/** "latitude,longitude" */
	public final String toChaineCoordonnees()
	{
		// Each coordinate goes through Double.toString and the two are joined by a comma, so 48.5
		// and 2.25 give "48.5,2.25"; very small or very large values come out in E notation.
		return String.valueOf(location.getLatitude()) + ',' + location.getLongitude();
	}

	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		switch (PropertyOrdinalMap.PROPERTY_ORDINAL_MAP[prop.ordinal()])
		{
			case 1: return new WDReel(location.getLatitude());
			case 2: return new WDReel(location.getLongitude());
			case 3: return new WDReel(location.getBearing());
			case 4: return new WDReel(location.getAccuracy());
			case 5: return new WDReel(location.getSpeed());
			case 6:
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(location.getTime());
				// Gives year, month, day, hour, minute, second and milliseconds as 4+2+2+2+2+2+3 =
				// 17 digits with no separators, in the default time zone; Locale.ROOT keeps the
				// digits ASCII.
				return new WDDateHeure(String.format(Locale.ROOT, "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", c));
			case 7: return new WDBooleen(location.hasAltitude());
			case 8: return new WDBooleen(location.hasBearing());
			case 9: return new WDBooleen(location.hasAccuracy());
			case 10: return new WDBooleen(location.hasSpeed());
			// This is the object's own flag, not a Location has-flag.
			case 11: return new WDBooleen(valide);
			case 12: return new WDReel(location.getAltitude());
		}
		return super.getProp(prop);
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet valeur)
	{
		switch (PropertyOrdinalMap.PROPERTY_ORDINAL_MAP[prop.ordinal()])
		{
			case 1: setLatitude(valeur.getDouble()); break;
			case 2: setLongitude(valeur.getDouble()); break;
			// Location stores bearing, accuracy and speed as float, so the double is narrowed and
			// loses digits; altitude stays a double.
			case 3: location.setBearing((float) valeur.getDouble()); break;
			case 4: location.setAccuracy((float) valeur.getDouble()); break;
			case 5: location.setSpeed((float) valeur.getDouble()); break;
			case 12: location.setAltitude(valeur.getDouble()); break;
			// The measure date and the validity flags (cases 6 to 11) are not written here; like
			// any unknown property, they go to the base class.
			default: super.setProp(prop, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDGeoPosition autre = valeur.checkType(WDGeoPosition.class);
		if (autre != null)
		{
			location = new Location(autre.location);
			valide = autre.valide;
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	@Override
	public WDObjet getClone()
	{
		WDGeoPosition copie = new WDGeoPosition();
		copie.setValeur(this);
		return copie;
	}

	@Override
	public void razVariable()
	{
		// A fresh Location clears every value and has-flag at once.
		location = new Location("");
		valide = false;
	}

	@Override
	public String getString()
	{
		return toChaineCoordonnees();
	}

	@Override
	public String getNomType()
	{
		return "geoPosition";
	}

	@Override
	public EWDPropriete[] getListeProprietes()
	{
		return supportedProperties;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}
}
