/*
 * A store product as a WLangage object with four properties: identifier, type, label and
 * description. getProp and setProp read and write the matching fields and hand other properties to
 * the base class. The nested Allocateur creates empty products for arrays built from a list, such
 * as the one SkuDetailsTask returns.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** A product of the store (in-app billing): its identifier in the store, its type (1 an item, 2 a subscription), its label. */
public class WDIABProduct extends WDObjectBase
{
	public static final int TYPE_PRODUIT = 1;
	public static final int TYPE_ABONNEMENT = 2;
	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_IDENTIFIANT, EWDPropriete.PROP_TYPE,
		EWDPropriete.PROP_LIBELLE, EWDPropriete.PROP_DESCRIPTION};

	private String identifiant = "";
	/**
	 * A new product defaults to an item with empty strings, which is what creerInstance yields.
	 */
	private int type = TYPE_PRODUIT;
	private String libelle = "";
	private String description = "";

	public WDIABProduct()
	{
	}

	public WDIABProduct(String identifiant, int type, String libelle, String description)
	{
		this.identifiant = identifiant;
		this.type = type;
		this.libelle = libelle;
		this.description = description;
	}

	public final String getProductId()
	{
		return identifiant;
	}

	public final int getType()
	{
		return type;
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		// Every instance returns the same static array.
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_IDENTIFIANT: return new WDChaine(identifiant);
			case PROP_TYPE: return new WDEntier4(type);
			case PROP_LIBELLE: return new WDChaine(libelle);
			case PROP_DESCRIPTION: return new WDChaine(description);
			default: return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_IDENTIFIANT: identifiant = valeur.getString(); break;
			// Any integer is accepted here; only 1 and 2 are defined as constants.
			case PROP_TYPE: type = valeur.getInt(); break;
			case PROP_LIBELLE: libelle = valeur.getString(); break;
			case PROP_DESCRIPTION: description = valeur.getString(); break;
			default: super.setProp(propriete, valeur);
		}
	}

	/** What makes the elements of an array of products. */
	static final class Allocateur implements IWDAllocateur
	{
		@Override
		public boolean isDynamique()
		{
			return false;
		}

		@Override
		public int getTypeWL()
		{
			return 111;
		}

		@Override
		public Class getClasseWD()
		{
			return WDIABProduct.class;
		}

		@Override
		public WDObjet creerInstance()
		{
			// Each new array element starts as a default product.
			return new WDIABProduct();
		}
	}
}
