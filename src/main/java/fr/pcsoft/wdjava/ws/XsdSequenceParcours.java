package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

/**
 * A FOR EACH loop over the occurrences of a sequence of elements.
 */
class XsdSequenceParcours extends CollectionParcours
{
	/**
	 * @param sequence the sequence, which is also the collection of its occurrences
	 */
	XsdSequenceParcours(WDObjet sequence, ObjetCollection occurrences, WDObjet variable, WDObjet compteur, WDObjet indice, boolean inverse, boolean option)
	{
		super(occurrences, variable, compteur, indice, inverse, option);
	}
}
