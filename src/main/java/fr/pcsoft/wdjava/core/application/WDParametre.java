package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * The parameters of a procedure, as the generated code receives them: each one is checked against the type the
 * procedure declares for it.
 */
public final class WDParametre {

	private WDParametre() {
	}

	/**
	 * The parameter as the procedure uses it: the value given when it already has the declared type (passed by
	 * reference), else a variable of the declared type holding the value; a parameter not given is an empty variable.
	 * @param position the parameter's position, from 1
	 * @param local true for a parameter declared LOCAL: the procedure always works on a copy
	 * @param type the declared WLangage type
	 */
	public static WDObjet traiterParametre(WDObjet parametre, int position, boolean local, int type) {
		if (parametre == null) {
			return WDObjectFactory.createDefault(type);
		}
		if (!local && parametre.getValeur().getTypeVar() == type) {
			return parametre;
		}
		WDObjet variable = WDObjectFactory.createDefault(type);
		variable.setValeur(parametre);
		return variable;
	}

	/**
	 * An object parameter: the value given when it is an object of the declared class, else an error.
	 */
	public static WDObjet traiterParametreClasse(WDObjet parametre, int position, boolean local, Class<?> classe, int type) {
		if (parametre == null) {
			throw new WDException("Paramètre " + position + " obligatoire");
		}
		if (parametre.checkType(classe) == null) {
			throw new WDException("Paramètre " + position + " : un objet " + classe.getSimpleName() + " est attendu (" + parametre.getNomType() + " reçu)");
		}
		return parametre;
	}

	/** The parameters of code run in another thread or task: each takes a copy of its value. */
	public static void traiterParametreTraitementNonBloquant(WDObjet[] parametres) {
		for (int i = 0; i < parametres.length; i++) {
			if (parametres[i] != null && !parametres[i].isVariableInterne()) {
				parametres[i] = parametres[i].getClone();
			}
		}
	}
}
