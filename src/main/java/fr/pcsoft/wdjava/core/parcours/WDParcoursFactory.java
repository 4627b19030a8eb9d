package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

public class WDParcoursFactory {
	/**
	 * Obtient un parcours
	 * 
	 * @param p_conteneur
	 *          une collection sur laquelle la boucle va parcourir
	 * @param p_variable
	 *          une variable où le parcours sera stockée
	 * @return un parcours
	 */
	public static IWDParcours pourTout(WDObjet p_conteneur, WDObjet p_variable, int p_modeParcours) {
	  return pourTout(p_conteneur, p_variable, null, null, null, p_modeParcours);
	}

	public static IWDParcours pourTout(WDObjet p_conteneur, WDObjet p_variable, WDObjet p_variableIndex, int p_modeParcours) {
		return pourTout(p_conteneur, p_variable, null, p_variableIndex, null, p_modeParcours);
	}

	public static WDObjet creerVariableParcours(WDObjet p_source) {
		IWDParcoursCreator src = p_source.checkType(IWDParcoursCreator.class);
		if (src == null) {
			WDErreurManager.declencherErreur(MessageFormatter.format(message, new String[] {}));
		}
		return src.getVariable();
	}

	
	/**
	 * Obtient un parcours
	 * 
	 * 
	 * @param p_conteneur
	 *          une collection sur laquelle la boucle va parcourir
	 * @param p_variable
	 *          une variable où le parcours sera stockée
	 * @param p_variableCompteur
	 *          une variable qui contiendra le nombre de parcours réalisé par le
	 *          parcours
	 * @param p_variableIndex
	 *          une variable qui contiendra l'index de la variable de parcours
	 * @return un parcours
	 */
	public static IWDParcours pourTout(WDObjet p_conteneur, WDObjet p_variable, WDObjet p_variableCompteur, WDObjet p_variableIndex, WDObjet p_var,int p_modeParcours) {
		return pourTout(p_conteneur, p_variable, p_variableCompteur, p_variableIndex, p_var, 0, p_modeParcours);
	}

	public static IWDParcours pourTout(WDObjet p_conteneur, WDObjet p_variable) {
		return pourTout(p_conteneur, p_variable, null, null,null,0);
	}

	public static IWDParcours pourTout(WDObjet p_conteneur, WDObjet p_variable, WDObjet p_variableCompteur, WDObjet p_variableIndex, WDObjet p_var) {
		return pourTout(p_conteneur, p_variable, p_variableCompteur, p_variableIndex,p_var, 0);
	}

	public static IWDParcours pourTout(WDObjet p_conteneur, WDObjet p_variable, WDObjet p_variableIndex) {
		return pourTout(p_conteneur, p_variable, null, p_variableIndex,null, 0);
	}

	public static IWDParcours pourTout(WDObjet p_conteneur, WDObjet p_variable, WDObjet p_variableCompteur, WDObjet p_variableIndex, WDObjet p_var, int p_filtre, int p_modeParcours) {
		IWDParcoursCreator src = p_conteneur.checkType(IWDParcoursCreator.class);
		if (src == null) {
			WDErreurManager.declencherErreur(MessageFormatter.format(message, new String[] {}));
		}
		
		// seul le mode de parcours est transmis : bit 2 puis bit 1
		return src.creerParcours(p_variable, p_variableCompteur, p_variableIndex, p_var,(p_modeParcours&2)==2,(p_modeParcours&1)==1);
	}
	
	private static final String message = decrypt(toChars(""));

	private static String decrypt(char[] p_chars) {
		for (int i = 0; i < p_chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 63;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 38;
					break;
			}
			p_chars[i] = (char) (p_chars[i] ^ key);
		}
		return new String(p_chars).intern();
	}

	private static char[] toChars(String p_texte) {
		char[] chars = p_texte.toCharArray();
		// une chaîne de moins de deux caractères reçoit directement la clé 0x26
		if (chars.length == 1) {
			chars[0] ^= 0x26;
		}
		return chars;
	}


	/**
	 * A traversal whose variable the container creates (of the type of its elements: typeVariable).
	 */
	public static IWDParcours pourTout(WDObjet p_conteneur, int p_typeVariable, int p_modeParcours) {
		return pourTout(p_conteneur, creerVariableParcours(p_conteneur), p_modeParcours);
	}
}
