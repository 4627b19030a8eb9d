package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ObjetParent;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

/**
 * Indirection ({"NAME"}): the object designated by its name. "CONTROL" is looked for in the window whose code runs
 * (among its controls, then inside them),
 * "WINDOW.CONTROL" from a window of the project; each part below is a child of the part above.
 */
public final class WDIndirection {

	private WDIndirection() {
	}

	/**
	 * @param type the kind of object looked for (4: a control or a window)
	 * @return the object, or null when no object has that name
	 */
	public static WDObjet get(String nom, int type) {
		if (nom == null || nom.length() == 0) {
			return null;
		}
		String[] parties = nom.split("\\.");
		WDContexte contexte = WDAppelContexte.getContexte();
		WindowInfo fenetre = contexte != null ? contexte.getFenetreEnCours() : null;
		Object courant = null;
		int debut = 0;
		if (fenetre instanceof ObjetParent) {
			courant = ((ObjetParent) fenetre).getFilsDirect(parties[0]);
			if (courant == null && fenetre instanceof ChampBase) {
				// a control inside a control of the window (a table's column, a pane's control)
				courant = ((ChampBase) fenetre).getFils(parties[0]);
			}
		}
		if (courant == null) {
			ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
			WDProjet projet = runtime != null ? runtime.getMainProject() : null;
			courant = projet != null ? projet.getFenetre(parties[0], true) : null;
		}
		for (int i = debut + 1; i < parties.length && courant != null; i++) {
			courant = courant instanceof ObjetParent ? ((ObjetParent) courant).getFilsDirect(parties[i]) : null;
		}
		return courant instanceof WDObjet ? (WDObjet) courant : null;
	}

	public static WDObjet get2(String nom, int type) {
		return get(nom, type);
	}

	/** The object of that name, whatever its kind. */
	public static WDObjet get(String nom) {
		return get(nom, 0);
	}
}
