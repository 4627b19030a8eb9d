/*
 * Gives a new WDXMLAttribut, built without arguments, on each create call.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDXMLAttributCreator implements ObjectCreator<WDXMLAttribut> {
	@Override
	public WDXMLAttribut create() {
		return new WDXMLAttribut();
	}
}
