package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUI;
import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * Visits the children of a container (parcourirChamp / parcourirObjetAPCode). A visitor gives either visitChamp and
 * visitFils or, under their other names, visit(Champ) and visit(ObjetFils).
 */
public interface ChampVisitor
{
	/**
	 * @return false to stop the walk
	 */
	default boolean visitChamp(ChampInstallable champ)
	{
		return !(champ instanceof Champ) || visit((Champ) champ);
	}

	/**
	 * @return false to stop the walk
	 */
	default boolean visitFils(ElementUI fils)
	{
		return !(fils instanceof ObjetFils) || visit((ObjetFils) fils);
	}

	default boolean visit(Champ champ)
	{
		return true;
	}

	default boolean visit(ObjetFils objet)
	{
		return true;
	}
}
