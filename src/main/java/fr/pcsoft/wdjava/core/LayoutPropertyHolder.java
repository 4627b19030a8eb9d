package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * A control laid out in a grid of elements (the dashboard): the properties of that grid.
 */
public interface LayoutPropertyHolder
{
	WDObjet getCompacteOption();

	void setCompacteOption(boolean compacte);

	WDObjet getMargeLargeur();

	void setMargeLargeur(int marge);

	WDObjet getMargeHauteur();

	void setMargeHauteur(int marge);

	WDObjet getLargeurElement();

	void setLargeurElement(int largeur);

	WDObjet getHauteurElement();

	void setHauteurElement(int hauteur);

	WDEntier4 getNombreColonne();

	void setNombreColonne(int nombre);
}
