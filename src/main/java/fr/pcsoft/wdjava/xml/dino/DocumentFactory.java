/*
 * Supplies new, empty XML document objects to the runtime's allocation mechanism through create.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Factory du type document.
 *
 */
final class DocumentFactory
implements ObjectCreator<WDXMLDocument> {
	@Override
	public WDXMLDocument create() {
		return new WDXMLDocument();
	}
}
