/*
 * Creates a new, empty WDUUID256 each time one is needed.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class UUID256Creator implements ObjectCreator<WDUUID256> {
	@Override
	public WDUUID256 create() {
		return new WDUUID256();
	}
}
