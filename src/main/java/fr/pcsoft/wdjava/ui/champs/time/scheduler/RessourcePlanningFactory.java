package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Implémente la création des instances de la classe
 */
class RessourcePlanningFactory implements ObjectCreator<WDRessourcePlanning> {
	@Override()
	public WDRessourcePlanning create() {
		return new  WDRessourcePlanning();
	}
}
