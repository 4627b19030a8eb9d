/*
 * Allocator for WDGPWOAuthParametres: it reports type code 111, says the type is not dynamic, and
 * builds instances with the no-argument constructor.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class OAuthParamsAllocator implements IWDAllocateur {

	public Class getClasseWD() {
		return WDGPWOAuthParametres.class;
	}

	public WDObjet creerInstance() {
		return new WDGPWOAuthParametres();
	}

	public int getTypeWL() {
		return 111;
	}

	public boolean isDynamique() {
		return false;
	}

}
