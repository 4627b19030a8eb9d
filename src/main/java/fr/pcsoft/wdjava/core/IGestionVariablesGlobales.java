package fr.pcsoft.wdjava.core;

/**
 * An object that holds global variables by name (a window, a control group).
 */
public interface IGestionVariablesGlobales {
	void ajouterVariableGlobale(String nom, WDObjet valeur);

	WDObjet chercherVariableGlobale(String nom);
}
