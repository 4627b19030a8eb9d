/*
 * Builds a new WDGPWUtilisateur with its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class UserAllocator implements ObjectCreator<WDGPWUtilisateur> {

	@Override
	public WDGPWUtilisateur create() {
		return new WDGPWUtilisateur();
	}

}
