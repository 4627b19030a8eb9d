package fr.pcsoft.wdjava.core;

/**
 * A control's value and initial value.
 */
public interface IValeurChamp {
	WDObjet getValeur();

	void setValeur(WDObjet valeur);

	WDObjet getValeurInitiale();

	void setValeurInitiale(WDObjet valeur);
}
