package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An element of a collection of values by name ({@link WDMapCollection}).
 */
public class WDMapEntry extends WDEntry {

	final WDMapCollection collection;

	public WDMapEntry(WDMapCollection collection, String cle, WDObjet valeur) {
		super(cle, valeur);
		this.collection = collection;
	}
}
