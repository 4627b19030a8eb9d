/*
 * Step that reads a fixed property from the current object through getProp; release nulls the
 * property.
 */
package fr.pcsoft.wdjava.core.navigation;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class PropertyStep implements Step {
	private EWDPropriete property;

	@Override
	public WDObjet resolve(WDObjet source) {
		return source.getProp(property);
	}

	@Override
	public void release() {
		property = null;
	}

	PropertyStep(EWDPropriete property) {
		this.property = property;
	}
}
