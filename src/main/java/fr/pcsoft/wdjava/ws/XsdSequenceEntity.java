package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.ws.wsdl.DocumentWSDL;
import fr.pcsoft.wdjava.ws.wsdl.schema.ElementDefinition;

/**
 * Cette classe représente une séquence.<br>
 * On peut lui affecter une collection de valeurs.
 *
 */
abstract class XsdSequenceEntity extends WDWSEntiteXSD implements ObjetCollection
{
	XsdSequenceEntity(DocumentWSDL doc, ElementDefinition elt)
	{
		super(doc, elt);
	}

	public abstract void setCollection(ObjetCollection collection);
}
