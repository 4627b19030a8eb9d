/*
 * Implements ObjectCreator by building a new WDXMLNoeud on every create call.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class XmlNoeudCreator implements ObjectCreator<WDXMLNoeud> {
	@Override
	public WDXMLNoeud create() {
		return new WDXMLNoeud();
	}
}
