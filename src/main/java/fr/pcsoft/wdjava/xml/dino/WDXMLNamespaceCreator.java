/*
 * Gives a new WDXMLNamespace, built without arguments, on each create call.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDXMLNamespaceCreator implements ObjectCreator<WDXMLNamespace> {
	@Override
	public WDXMLNamespace create() {
		return new WDXMLNamespace();
	}
}
