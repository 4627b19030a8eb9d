package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.FilsManager;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * The controls of all the panes of a tab control.
 */
class OngletFilsManager extends FilsManager
{
	final WDOnglet onglet;

	OngletFilsManager(WDOnglet onglet)
	{
		this.onglet = onglet;
	}

	@Override
	public ChampBase getOwner()
	{
		return onglet;
	}
}
