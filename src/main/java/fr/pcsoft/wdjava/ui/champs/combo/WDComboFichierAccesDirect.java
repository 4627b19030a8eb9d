/*
 * Combo whose binding manager is a PagedListView, created in createBindingManager.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.paging.PagedListView;

public class WDComboFichierAccesDirect extends WDCombo
{
	@Override
	protected void createBindingManager()
	{
		bindingManager = new PagedListView(this);
	}
}
