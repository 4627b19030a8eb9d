package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUI;

/**
 * Visits the children of a container (parcourirChamp / parcourirObjetAPCode).
 */
public interface ChampVisitor
{
	/**
	 * @return false to stop the walk
	 */
	boolean visitChamp(ChampInstallable champ);

	/**
	 * @return false to stop the walk
	 */
	boolean visitFils(ElementUI fils);
}
