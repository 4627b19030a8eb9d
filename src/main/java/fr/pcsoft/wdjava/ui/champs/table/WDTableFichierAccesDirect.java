package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.ui.binding.manager.source.DirectAccessBindingManager;

/**
 * Table basée sur la lecture en accès direct d'un fichier.
 */
public abstract class WDTableFichierAccesDirect extends WDTable {

	@Override
	protected void createBindingManager() {
		binding=new DirectAccessBindingManager(this);
	}
}
