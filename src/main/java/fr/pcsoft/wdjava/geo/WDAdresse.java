/*
 * Holds an address as four strings and a WDGeoPosition, filled either from an Android Address or
 * through the property interface. getString, toChaineAdresse and getFullAddress all give the same
 * one-line form, which is what the geocoder receives. setProp, setValeur and razVariable work on
 * the existing position object instead of replacing it, so a position obtained through getProp
 * stays attached to this address.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Address;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Type Adresse : rue, code postal, ville, pays et position, tels que le géocodeur les donne.
 */
public class WDAdresse extends WDObjectBase
{
	public static final EWDPropriete[] supportedProperties = { EWDPropriete.PROP_RUE, EWDPropriete.PROP_CODEPOSTAL,
		EWDPropriete.PROP_VILLE, EWDPropriete.PROP_PAYS, EWDPropriete.PROP_POSITION };

	private String rue = "";
	private String codePostal = "";
	private String ville = "";
	private String pays = "";
	private WDGeoPosition position = new WDGeoPosition();

	public WDAdresse()
	{
	}

	public WDAdresse(Address adresse)
	{
		StringBuilder sb = new StringBuilder();
		// getMaxAddressLineIndex is -1 when there are no lines, so the loop is skipped and the
		// thoroughfare is used instead; several lines are joined with CRLF.
		for (int i = 0; i <= adresse.getMaxAddressLineIndex(); i++)
		{
			if (i > 0) sb.append("\r\n");
			sb.append(adresse.getAddressLine(i));
		}
		rue = sb.length() > 0 ? sb.toString() : texte(adresse.getThoroughfare());
		codePostal = texte(adresse.getPostalCode());
		ville = texte(adresse.getLocality());
		pays = texte(adresse.getCountryName());
		// Without both coordinates, the default empty position is kept.
		if (adresse.hasLatitude() && adresse.hasLongitude())
		{
			position = new WDGeoPosition(adresse.getLatitude(), adresse.getLongitude());
		}
	}

	private static String texte(String s)
	{
		return s == null ? "" : s;
	}

	/** L'adresse complète sur une ligne, pour le géocodeur. */
	public final String getFullAddress()
	{
		// Line breaks become ", " and empty parts are skipped: street "1 rue X\r\nBât. B", postal
		// code "75001", an empty town and country "France" give "1 rue X, Bât. B, 75001, France".
		StringBuilder sb = new StringBuilder(rue.replace("\r\n", ", "));
		for (String partie : new String[] { codePostal, ville, pays })
		{
			if (partie.isEmpty()) continue;
			if (sb.length() > 0) sb.append(", ");
			sb.append(partie);
		}
		return sb.toString();
	}

	public final String toChaineAdresse()
	{
		return getFullAddress();
	}

	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		switch (prop)
		{
			case PROP_RUE: return new WDChaine(rue);
			case PROP_CODEPOSTAL: return new WDChaine(codePostal);
			case PROP_VILLE: return new WDChaine(ville);
			case PROP_PAYS: return new WDChaine(pays);
			// Returns the held object itself, so changes made through it alter this address.
			case PROP_POSITION: return position;
			default: return super.getProp(prop);
		}
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet valeur)
	{
		switch (prop)
		{
			case PROP_RUE: rue = valeur.getString(); break;
			case PROP_CODEPOSTAL: codePostal = valeur.getString(); break;
			case PROP_VILLE: ville = valeur.getString(); break;
			case PROP_PAYS: pays = valeur.getString(); break;
			// Assigns into the existing position rather than replacing it.
			case PROP_POSITION: position.setValeur(valeur); break;
			default: super.setProp(prop, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// When checkType gives no address, the base class handles the value.
		WDAdresse autre = valeur.checkType(WDAdresse.class);
		if (autre != null)
		{
			rue = autre.rue;
			codePostal = autre.codePostal;
			ville = autre.ville;
			pays = autre.pays;
			position.setValeur(autre.position);
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	@Override
	public WDObjet getClone()
	{
		WDAdresse copie = new WDAdresse();
		// Going through setValeur gives the clone its own position object, into which the source's
		// position is assigned.
		copie.setValeur(this);
		return copie;
	}

	@Override
	public void razVariable()
	{
		rue = codePostal = ville = pays = "";
		// The position is emptied in place, like the four strings.
		position.razVariable();
	}

	@Override
	public String getString()
	{
		return getFullAddress();
	}

	@Override
	public String getNomType()
	{
		return "Adresse";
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
