package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.poo.KeyedPropertyObject;

/**
 * An element of a collection by name: a name and the value given to it (none until it is assigned).
 */
public class WDEntry extends KeyedPropertyObject<String> {

	public WDEntry(String cle, fr.pcsoft.wdjava.core.WDObjet valeur) {
		super(cle, valeur);
	}
}
