/*
 * Lets a container create its own traversal and supply a variable for it.
 */
package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

public interface IWDParcoursCreator {
	IWDParcours creerParcours(WDObjet p_var, WDObjet p_variableCompteur, WDObjet p_variableIndex,WDObjet p_valeurNulle,boolean p_bInverse,boolean p_bRegex);

  WDObjet getVariable();
}
