package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

/**
 * Cette classe permet de choisir une valeur en fonction de la langue courante.
 *
 */
public class WDChaineMultilangue {

	/**
	 * Renvoie la chaîne correspondant à la langue courante, sinon la première chaîne.
	 * @param p_values les chaines possibles.
	 * @return la chaine choisie en fonction de la langue courante.
	 */
	public static String getString(String... p_values) {
		int l_currentLanguageIndex = ValueConverter.decrementIfPositive(ApplicationRuntime2.getInstance().getCurrentLanguageIndex());
		if(l_currentLanguageIndex>=0 && l_currentLanguageIndex<p_values.length) {
			return p_values[l_currentLanguageIndex];
		}
		return p_values.length>0?p_values[0]:"";
	}
	
	/**
	 * Renvoie le nombre correspondant à la langue courante, sinon le premier nombre.
	 * @param p_values les nombres possibles.
	 * @return le nombre choisi en fonction de la langue courante.
	 */
	public static int getInt(int... p_values) {
		int l_currentLanguageIndex = ValueConverter.decrementIfPositive(ApplicationRuntime2.getInstance().getCurrentLanguageIndex());
		if(l_currentLanguageIndex>=0 && l_currentLanguageIndex<p_values.length) {
			return p_values[l_currentLanguageIndex];
		}
		return p_values.length>0?p_values[0]:0;
	}
}
