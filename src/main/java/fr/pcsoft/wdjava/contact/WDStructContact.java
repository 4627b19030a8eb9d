package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * The WL structure Contact of the first contact functions (ContactLit...): the fields of the current contact.
 */
public final class WDStructContact
{
	public static WDObjet ID = new WDEntier8();
	public static WDObjet EnDehors = new WDBooleen();
	public static WDObjet Nom = new WDChaine();
	public static WDObjet Prenom = new WDChaine();
	public static WDObjet Notes = new WDChaine();
	public static WDObjet Societe = new WDChaine();
	public static WDObjet Service = new WDChaine();
	public static WDTableauSimple Email = emails();
	public static WDObjet NbEmail = new WDEntier4();
	public static WDObjet TelephoneDomicile = new WDChaine();
	public static WDObjet TelephoneBureau = new WDChaine();
	public static WDObjet TelephoneMobile = new WDChaine();
	public static WDObjet TelephoneMobileBureau = new WDChaine();
	public static WDObjet TelephonePager = new WDChaine();
	public static WDObjet FaxDomicile = new WDChaine();
	public static WDObjet FaxBureau = new WDChaine();
	public static WDObjet AdresseDomicile = new WDChaine();
	public static WDObjet EtatDomicile = new WDChaine();
	public static WDObjet VilleDomicile = new WDChaine();
	public static WDObjet PaysDomicile = new WDChaine();
	public static WDObjet AdresseBureau = new WDChaine();
	public static WDObjet EtatBureau = new WDChaine();
	public static WDObjet VilleBureau = new WDChaine();
	public static WDObjet PaysBureau = new WDChaine();

	private WDStructContact()
	{
	}

	private static WDTableauSimple emails()
	{
		return new WDTableauSimple(1, new int[] { 0 }, 0, WDChaine.getTypeDescriptor());
	}

	/** Empties every field (no current contact). */
	public static void reset()
	{
		ID.setValeur(0);
		EnDehors.setValeur(true);
		for (WDObjet champ : new WDObjet[] { Nom, Prenom, Notes, Societe, Service, TelephoneDomicile, TelephoneBureau, TelephoneMobile,
			TelephoneMobileBureau, TelephonePager, FaxDomicile, FaxBureau, AdresseDomicile, EtatDomicile, VilleDomicile, PaysDomicile,
			AdresseBureau, EtatBureau, VilleBureau, PaysBureau })
		{
			champ.setValeur("");
		}
		Email.release();
		Email = emails();
		NbEmail.setValeur(0);
	}
}
