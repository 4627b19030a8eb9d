package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.ui.paging.PagedListView;

/**
 * Table basée sur une lecture en mémoire d'un fichier.
 */
public abstract class WDTableFichierEnMemoire extends WDTable {

	@Override
	protected void createBindingManager() {
		binding=new PagedListView(this);
	}
}
