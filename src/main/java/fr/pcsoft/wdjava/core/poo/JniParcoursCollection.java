package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursCreator;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

/**
 * A collection of a native object that a FOR EACH loop walks (the e-mails of a mail session...).
 */
public abstract class JniParcoursCollection extends WDObjet implements ObjetCollection, IWDParcoursCreator
{
	/** A new element, the loop's variable. */
	public abstract WDObjet create();

	@Override
	public WDObjet getVariable()
	{
		return create();
	}

	@Override
	public IWDParcours creerParcours(WDObjet variable, WDObjet compteur, WDObjet indice, WDObjet valeurNulle, boolean inverse, boolean regex)
	{
		return new CollectionParcours(this, variable, compteur, indice, inverse, regex);
	}
}
