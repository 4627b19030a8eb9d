package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An attribute of a control that repeats rows (looper, table): each row holds a value of it, which a property of a
 * template control shows.
 */
public interface AttributeBinding
{
	String getName();

	/**
	 * @return the index of the attribute's values in the rows
	 */
	int getIndiceAttribut();

	/**
	 * @return the value shown on a row that has none of its own
	 */
	WDObjet getValeurDefautAttribut();

	void setValeurDefautAttribut(WDObjet valeur);

	/**
	 * Shows a row's value (null: the default) in the property of that control.
	 */
	void affecterValeurChampAssocie(ChampBase champ, WDObjet valeur);
}
