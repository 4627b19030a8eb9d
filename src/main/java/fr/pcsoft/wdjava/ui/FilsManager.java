package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ConteneurManager;

/**
 * The children manager of a window, tab or layout control: a ConteneurManager whose owner its subclasses give
 * under the name getContainer() or getOwner().
 */
public abstract class FilsManager extends ConteneurManager
{
	@Override
	public ChampBase getConteneur()
	{
		return getOwner();
	}

	public ChampBase getOwner()
	{
		return getContainer();
	}

	public ChampBase getContainer()
	{
		return null;
	}
}
